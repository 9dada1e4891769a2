// The server stand-in's endpoints for vehicles (the parking service): registered cars and their
// applications, cars in the lots with their lock state, temporary cars, the blacklist, entry and
// exit records, parking-space applications and their prices (see StubServer). Replies are
// {code:"200", msg, data}; lists are {list:[...]} in pages of pageNum/pageSize.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class ApiCar {
    private static final long DAY = 24L * 60 * 60 * 1000;

    static void register(StubServer s) {
        s.routes.put("admin/car/getCarList", r -> {
            JsonObject bad = badCommunity(s, r.p("communityId"));
            if (bad != null) return bad;
            String kw = r.p("keywords", "").toUpperCase();
            JsonArray out = new JsonArray();
            for (JsonObject c : rows(s.where("cars", "communityId", r.p("communityId")))) {
                if (r.p("authenticate") != null && !r.p("authenticate").equals(str(c, "authenticate"))) continue;
                if (kw.isEmpty() || str(c, "licensePlateId").toUpperCase().contains(kw)
                        || str(c, "realName").contains(kw) || str(c, "telephone").contains(kw)) out.add(c);
            }
            return list(out, r);
        });
        s.routes.put("car/carAuthenticate", r -> {
            JsonObject c = s.find("cars", "id", r.p("id"));
            if (c == null) return StubServer.reply("404", "未找到该车辆");
            c.addProperty("authenticate", r.i("authenticate", 0));
            c.addProperty("auditInfo", r.p("auditInfo", ""));
            return StubServer.reply("200", "审核成功");
        });
        s.routes.put("admin/car/addCarApply", r -> {
            String plate = r.p("licensePlateId", "").toUpperCase();
            JsonObject unit = s.find("units", "RID", r.p("houseId"));
            JsonObject user = s.find("residents", "userId", r.p("userId"));
            if (plate.isEmpty() || unit == null || user == null) return StubServer.reply("400", "请填写完整的车辆信息");
            if (s.find("cars", "licensePlateId", plate) != null) return StubServer.reply("500", "该车辆已登记");
            int carImage = imageSize(r.p("carImage")), licenceImage = imageSize(r.p("drivingLicenseImage"));
            if (carImage <= 0 || licenceImage <= 0) return StubServer.reply("400", "请上传车辆照片和行驶证照片");
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("communityId", str(unit, "COMMUNITYID"));
            c.addProperty("parkingLotId", r.i("parkingLotId", 0));
            c.addProperty("houseId", r.p("houseId"));
            c.addProperty("userId", r.p("userId"));
            c.addProperty("authenticate", 0);
            c.addProperty("licensePlateId", plate);
            c.addProperty("realName", str(user, "name"));
            c.addProperty("telephone", str(user, "phone"));
            c.addProperty("idCard", str(user, "cardno"));
            c.addProperty("address", str(user, "address"));
            c.addProperty("createTime", System.currentTimeMillis());
            // The photos arrive as Base64; the stand-in keeps their decoded sizes, not the images.
            c.addProperty("carImage", "");
            c.addProperty("drivingLicenseImage", "");
            c.addProperty("carImageBytes", carImage);
            c.addProperty("drivingLicenseImageBytes", licenceImage);
            s.table("cars").add(c);
            return StubServer.reply("200", "添加成功");
        });

        s.routes.put("admin/lockCar/getLockCarList", r -> {
            JsonArray cars;
            if (r.p("communityId") != null) {
                JsonObject bad = badCommunity(s, r.p("communityId"));
                if (bad != null) return bad;
                cars = s.where("lockCars", "communityId", r.p("communityId"));
            } else {
                cars = s.where("lockCars", "parkingLotId", r.p("parkingLotId"));
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : rows(cars)) {
                if ("1".equals(r.p("locked")) && !"1".equals(str(c, "lockStatus"))) continue;
                boolean registered = !str(c, "realName").isEmpty();
                if (r.p("register") != null && registered != "1".equals(r.p("register"))) continue;
                out.add(c);
            }
            return list(out, r);
        });
        s.routes.put("admin/lockCar/lockCar", r -> {
            boolean lock = "1".equals(r.p("lockStatus"));
            if (!lock(s, r.p("licensePlateId", ""), lock)) return StubServer.reply("404", "未找到该车辆");
            return StubServer.reply("200", lock ? "锁车成功" : "解锁成功");
        });

        s.routes.put("admin/tempCar/addTempCar", r -> {
            String plate = r.p("licensePlateId", "").toUpperCase();
            JsonObject unit = s.find("units", "RID", r.p("houseId"));
            long start = parseLong(r.p("startTime")), expire = parseLong(r.p("expireTime"));
            if (plate.isEmpty() || unit == null || expire <= 0) return StubServer.reply("400", "请填写完整的临时车信息");
            if (expire + DAY <= System.currentTimeMillis()) return StubServer.reply("400", "过期时间不能小于当前时间");
            for (JsonObject t : rows(s.where("tempCars", "licensePlateId", plate))) {
                if (!expired(t)) return StubServer.reply("500", "该车辆已是临时车辆");
            }
            JsonObject community = s.find("communities", "COMMUNITYID", str(unit, "COMMUNITYID"));
            JsonObject t = new JsonObject();
            t.addProperty("id", s.newId());
            t.addProperty("communityId", str(unit, "COMMUNITYID"));
            t.addProperty("parkingLotId", r.i("parkingLotId", 0));
            t.addProperty("houseId", r.p("houseId"));
            t.addProperty("licensePlateId", plate);
            t.addProperty("telephone", r.p("telephone", ""));
            t.addProperty("realName", "");
            t.addProperty("address", (community == null ? "" : str(community, "COMMUNITYNAME")) + str(unit, "BLOCKNAME")
                    + str(unit, "CELLNAME") + str(unit, "UNITNO"));
            t.addProperty("lockStatus", 0);
            t.addProperty("inImage", "");
            t.addProperty("inTime", 0);
            t.addProperty("startTime", start);
            t.addProperty("expireTime", expire);
            s.table("tempCars").add(t);
            return StubServer.reply("200", "添加成功");
        });
        s.routes.put("admin/tempCar/getTempCarList", r -> {
            JsonObject bad = badCommunity(s, r.p("communityId"));
            if (bad != null) return bad;
            JsonArray out = new JsonArray();
            for (JsonObject t : rows(s.where("tempCars", "communityId", r.p("communityId")))) {
                if (r.p("expired") == null || expired(t) == "1".equals(r.p("expired"))) out.add(t);
            }
            return list(out, r);
        });
        s.routes.put("admin/tempCar/delTempCar", r ->
                s.remove("tempCars", "id", r.p("id")) > 0 ? StubServer.reply("200", "删除成功") : StubServer.reply("404", "未找到该临时车"));

        s.routes.put("carBlacklist/addCarBlacklist", r -> {
            String plate = r.p("licensePlateId", "").toUpperCase();
            if (plate.isEmpty() || r.p("reason", "").isEmpty()) return StubServer.reply("400", "请填写车牌和原因");
            if (s.find("carBlacklist", "licensePlateId", plate) != null) return StubServer.reply("500", "该车辆已在黑名单中");
            JsonObject car = s.find("cars", "licensePlateId", plate);
            if (car == null) car = s.find("lockCars", "licensePlateId", plate);
            JsonObject b = new JsonObject();
            b.addProperty("id", s.newId());
            b.addProperty("communityId", car == null ? "" : str(car, "communityId"));
            b.addProperty("licensePlateId", plate);
            for (String k : new String[]{"ownerName", "telephone", "reason", "remark", "carColor", "autoLock", "levelId",
                    "certificateType", "certificateId"}) {
                b.addProperty(k, r.p(k, ""));
            }
            b.addProperty("createTime", System.currentTimeMillis());
            s.table("carBlacklist").add(b);
            if ("1".equals(r.p("autoLock"))) lock(s, plate, true);
            return StubServer.reply("200", "已加入黑名单");
        });
        s.routes.put("carBlacklist/getCarBlacklistList", r -> {
            JsonObject bad = badCommunity(s, r.p("communityId"));
            return bad != null ? bad : list(s.where("carBlacklist", "communityId", r.p("communityId")), r);
        });
        s.routes.put("carBlacklist/delCarBlacklist", r -> {
            int n = s.remove("carBlacklist", "licensePlateId", r.p("licensePlateId", ""));
            return n > 0 ? StubServer.reply("200", "已移出黑名单") : StubServer.reply("404", "黑名单中没有该车辆");
        });

        s.routes.put("admin/parkingRecord/getParkingRecordList", r -> {
            JsonObject bad = badCommunity(s, r.p("communityId"));
            if (bad != null) return bad;
            String kw = r.p("keywords", "").toUpperCase();
            JsonObject community = s.find("communities", "COMMUNITYID", r.p("communityId"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : rows(s.where("parkingRecords", "communityId", r.p("communityId")))) {
                if (!str(e, "licensePlateId").toUpperCase().contains(kw)) continue;
                JsonObject o = e.deepCopy();
                JsonObject car = s.find("cars", "licensePlateId", str(e, "licensePlateId"));
                o.addProperty("realName", car == null ? "" : str(car, "realName"));
                o.addProperty("community", str(community, "COMMUNITYNAME"));
                if (!o.has("inImage")) o.addProperty("inImage", "");
                if (!o.has("outImage")) o.addProperty("outImage", "");
                found.add(o);
            }
            found.sort((a, b) -> Long.compare(b.get("inTime").getAsLong(), a.get("inTime").getAsLong()));
            JsonArray all = new JsonArray();
            for (JsonObject o : found) all.add(o);
            JsonArray page = page(all, r);
            JsonObject data = new JsonObject();
            data.add("list", page);
            data.addProperty("size", page.size());
            data.addProperty("total", all.size());
            return StubServer.reply("200", "成功", "data", data);
        });

        s.routes.put("admin/parkingSpace/getParkingSpaceUserList", r -> {
            JsonObject bad = badCommunity(s, r.p("communityId"));
            if (bad != null) return bad;
            JsonArray out = new JsonArray();
            for (JsonObject a : rows(s.where("parkingSpaces", "communityId", r.p("communityId")))) {
                if (r.p("status") == null || r.p("status").equals(str(a, "auditStatus"))) out.add(a);
            }
            return list(out, r);
        });
        s.routes.put("admin/parkingPrice/getParkingPriceList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : rows(s.where("parkingPrices", "parkingLotId", r.p("parkingLotId")))) {
                JsonObject o = new JsonObject();
                o.add("type", p.get("type"));
                o.add("price", p.get("price"));
                out.add(o);
            }
            return StubServer.reply("200", "成功", "data", out);
        });
        s.routes.put("admin/parkingSpace/auditParkingSpace", r -> {
            JsonObject a = s.find("parkingSpaces", "id", r.p("id"));
            if (a == null) return StubServer.reply("404", "未找到该申请");
            if (!"0".equals(str(a, "auditStatus"))) return StubServer.reply("500", "该申请已审核");
            String status = r.p("auditStatus", "");
            boolean pass = "1".equals(status);
            long expired = parseLong(r.p("expiredDate"));
            if (!pass && !"2".equals(status)) return StubServer.reply("400", "审核状态不正确");
            if (r.p("applyInfo", "").isEmpty()) return StubServer.reply("400", "请输入审核理由");
            if (pass && (r.p("type", "").isEmpty() || expired <= 0)) return StubServer.reply("400", "请选择车位类型和过期时间");
            a.addProperty("auditStatus", Integer.parseInt(status));
            a.addProperty("applyInfo", r.p("applyInfo"));
            if (pass) {
                a.addProperty("type", r.p("type"));
                a.addProperty("price", r.i("price", 0));
                a.addProperty("expiredDate", expired);
                JsonObject car = s.find("cars", "licensePlateId", str(a, "licensePlateId"));
                if (car != null) {
                    JsonObject space = new JsonObject();
                    space.addProperty("type", r.p("type"));
                    space.addProperty("name", str(a, "spaceName"));
                    space.addProperty("expiredDate", expired);
                    space.addProperty("price", r.i("price", 0));
                    car.add("parkingSpace", space);
                }
            }
            return StubServer.reply("200", "审核成功");
        });
    }

    /** Sets the lock state of a plate among the lot's cars, adding a registered car not seen there yet. */
    private static boolean lock(StubServer s, String plate, boolean lock) {
        JsonObject c = s.find("lockCars", "licensePlateId", plate);
        if (c == null) {
            JsonObject car = s.find("cars", "licensePlateId", plate);
            if (car == null) return false;
            c = new JsonObject();
            c.addProperty("id", s.newId());
            for (String k : new String[]{"communityId", "parkingLotId", "licensePlateId", "realName", "telephone", "address"}) {
                c.add(k, car.get(k));
            }
            c.addProperty("inImage", "");
            c.addProperty("inTime", 0);
            s.table("lockCars").add(c);
        }
        c.addProperty("lockStatus", lock ? 1 : 0);
        return true;
    }

    /** The refusal for a community that doesn't exist, or null. */
    private static JsonObject badCommunity(StubServer s, String communityId) {
        return s.find("communities", "COMMUNITYID", String.valueOf(communityId)) == null
                ? StubServer.reply("400", "小区不存在") : null;
    }

    private static boolean expired(JsonObject t) {
        return t.get("expireTime").getAsLong() + DAY <= System.currentTimeMillis();
    }

    private static JsonObject list(JsonArray all, StubServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("list", page(all, r));
        data.addProperty("total", all.size());
        return StubServer.reply("200", "成功", "data", data);
    }

    private static JsonArray page(JsonArray all, StubServer.Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static long parseLong(String v) {
        try {
            return (long) Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int imageSize(String base64) {
        try {
            return base64 == null ? 0 : Base64.getMimeDecoder().decode(base64).length;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
