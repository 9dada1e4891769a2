// The server stand-in's endpoints for fault tickets and work orders (see StubServer).
// Fault tickets ("troubles", MaintainListment's shape): STATE N new, S accepted, W staff arranged,
// D solved; replies {code:"101", msg, data}.
// Work orders ("repairs", HouseBaoxiuListVO's and HouseBaoxiuDetailVO's shape): state 0 not begun,
// 1 in progress, 2 completed, 4 closed; replies {code:"200", msg, data}; lists {list:[...]} in pages
// of pageNum/pageSize. The staff an order can be assigned to are "repairStaff".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

final class ApiRepair {
    static void register(StubServer s) {
        s.routes.put("appPM/getFdTrouble.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("troubles", "COMMUNITYID", r.p("COMMUNITYID"))) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("IMAGES", urls(str(t, "IMAGES")));
                out.add(t);
            }
            return StubServer.reply("101", "成功", "data", out);
        });
        // A ticket's stored photo (the seed's "troublePhotos", base64), named by n in its IMAGES path.
        s.routes.put("repair/photo", r -> Base64.getDecoder().decode(str(s.find("troublePhotos", "n", r.p("n", "")), "data")));
        s.routes.put("appPM/editTrouble.do", r -> {
            JsonObject t = s.find("troubles", "RID", r.p("RID"));
            if (t == null) return StubServer.reply("102", "该报修不存在");
            if (!"N".equals(str(t, "STATE"))) return StubServer.reply("102", "该报修已受理");
            t.addProperty("STATE", "S");
            return StubServer.reply("101", "受理成功");
        });

        s.routes.put("appPM/appGetRepairList", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.where("repairs", "communityId", r.p("communityId"))) {
                JsonObject o = e.getAsJsonObject();
                if (r.p("state") == null || r.p("state").equals(str(o, "state"))) all.add(listItem(o));
            }
            int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) page.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("list", page);
            data.addProperty("total", all.size());
            return StubServer.reply("200", "成功", "data", data);
        });
        s.routes.put("appPM/appGetRepairDetailList", r -> {
            JsonObject o = s.find("repairs", "id", r.p("repairId"));
            if (o == null) return StubServer.reply("102", "该报修单不存在");
            return StubServer.reply("200", "成功", "data", o);
        });
        s.routes.put("appPM/appAcceptRepair", r -> {
            JsonObject o = s.find("repairs", "id", r.p("repairId"));
            if (o == null) return StubServer.reply("102", "该报修单不存在");
            if (o.get("state").getAsInt() != 0) return StubServer.reply("102", "该报修单已被处理");
            String name = staffName(s, r.p("userId"));
            if (name == null) return StubServer.reply("102", "该员工不存在");
            take(s, o, r.p("userId"), name);
            log(o, name, name + "已接单");
            return StubServer.reply("200", "接单成功");
        });
        s.routes.put("appPM/appGetStaff", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("repairStaff", "communityId", r.p("communityId"))) {
                JsonObject st = e.getAsJsonObject();
                out.add(ApiCommunity.obj("userId", str(st, "userId"), "staffName", str(st, "staffName")));
            }
            return StubServer.reply("200", "成功", "data", out);
        });
        s.routes.put("appPM/appDesignateRepair", r -> {
            JsonObject o = s.find("repairs", "id", r.p("repairId"));
            if (o == null) return StubServer.reply("102", "该报修单不存在");
            if (o.get("state").getAsInt() != 0) return StubServer.reply("102", "该报修单已被处理");
            String name = staffName(s, r.p("DesignateId"));
            if (name == null) return StubServer.reply("102", "该员工不存在");
            take(s, o, r.p("DesignateId"), name);
            String by = staffName(s, r.p("userId"));
            log(o, by == null ? "" : by, "指派给" + name);
            return StubServer.reply("200", "指派成功");
        });
        s.routes.put("appPM/appCompleteRepair", r -> {
            JsonObject o = s.find("repairs", "id", r.p("repairId"));
            if (o == null) return StubServer.reply("102", "该报修单不存在");
            if (o.get("state").getAsInt() != 1) return StubServer.reply("102", "该报修单不在处理中");
            JsonObject m = o.getAsJsonObject("maintain");
            if (!str(m, "handleId").equals(r.p("handleId"))) return StubServer.reply("102", "只有接单人才能完结");
            double expense;
            try {
                expense = Double.parseDouble(r.p("expense", ""));
            } catch (NumberFormatException e) {
                return StubServer.reply("102", "维修金额有误");
            }
            if (r.p("competeContent", "").isEmpty()) return StubServer.reply("102", "请填写维修内容");
            m.addProperty("expense", expense);
            m.addProperty("competeContent", r.p("competeContent"));
            m.addProperty("repairType", r.p("repairType", ""));
            m.addProperty("repairTime", r.p("repairTime", ""));
            // The photos arrive as files; the stand-in keeps their sizes, not the pictures.
            JsonArray sizes = new JsonArray();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) sizes.add(f.getValue().length);
            m.add("fileSizes", sizes);
            o.addProperty("state", 2);
            log(o, str(m, "handleName"), "维修完结：" + r.p("competeContent"));
            return StubServer.reply("200", "完结成功");
        });
        s.routes.put("appPM/appCloseRepair", r -> {
            JsonObject o = s.find("repairs", "id", r.p("repairId"));
            if (o == null) return StubServer.reply("102", "该报修单不存在");
            int state = o.get("state").getAsInt();
            if (state != 0 && state != 1) return StubServer.reply("102", "该报修单已结束");
            if (r.p("closeRemark", "").isEmpty()) return StubServer.reply("102", "请填写关闭原因");
            o.addProperty("state", 4);
            o.addProperty("closeRemark", r.p("closeRemark"));
            String by = staffName(s, r.p("userId"));
            log(o, by == null ? "" : by, "关闭：" + r.p("closeRemark"));
            return StubServer.reply("200", "关闭成功");
        });
    }

    /** The fields of an order that a list row shows. */
    private static JsonObject listItem(JsonObject o) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"id", "typeName", "userName", "createAt", "houseName", "content"}) item.add(k, o.get(k));
        return item;
    }

    /** Hands an order to a staff member: in progress, with its repair record. */
    private static void take(StubServer s, JsonObject o, String handleId, String handleName) {
        JsonObject m = new JsonObject();
        m.addProperty("handleId", handleId);
        m.addProperty("handleName", handleName);
        m.addProperty("tokeOverTime", System.currentTimeMillis());
        m.addProperty("expense", 0);
        m.addProperty("competeContent", "");
        m.addProperty("images", "");
        o.add("maintain", m);
        o.addProperty("state", 1);
    }

    private static void log(JsonObject o, String person, String content) {
        JsonObject l = new JsonObject();
        l.addProperty("communicatePersonName", person);
        l.addProperty("content", content);
        l.addProperty("createTime", System.currentTimeMillis());
        o.getAsJsonArray("logList").add(l);
    }

    private static String staffName(StubServer s, String userId) {
        JsonObject st = s.find("repairStaff", "userId", userId);
        return st == null ? null : str(st, "staffName");
    }

    /** Stored photo paths as addresses of this stand-in. */
    private static String urls(String paths) {
        if (paths.isEmpty()) return paths;
        String base = System.getProperty(StubServer.PROPERTY, "/");
        StringBuilder b = new StringBuilder();
        for (String p : paths.split(",")) b.append(b.length() == 0 ? "" : ",").append(base).append(p);
        return b.toString();
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }
}
