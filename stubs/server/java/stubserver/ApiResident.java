// The server stand-in's endpoints for certification, residents, faces, staff, rentals and notices (see StubServer).
// Collections: "certifications" (RsRenZheng.RenZheng), "staff" (StaffVO), "leases" (ReZuLin.ZuLin),
// "notices" (Msg), and the shared "residents" (RsPersonSelectVO.PersonSelectVO), "units", "communities".
// Photos (the seed's "photos", base64, and uploaded ones) are served back under files/; a record may
// hold such a path relative to the stand-in, and the lists answer it as a full address.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

final class ApiResident {
    static void register(StubServer s) {
        for (JsonElement e : s.table("photos")) {
            final String path = str(e.getAsJsonObject(), "path");
            s.routes.put("files/" + path, r -> Base64.getDecoder().decode(str(s.find("photos", "path", path), "data")));
        }
        // House certification: the community's pending requests, approve, refuse.
        s.routes.put("appPM/getUnitUserAuth.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("certifications", "COMMUNITYID", r.p("COMMUNITYID"))) {
                if ("P".equals(str(e.getAsJsonObject(), "STATE"))) out.add(e);
            }
            return StubServer.reply("101", "成功", "data", out);
        });
        s.routes.put("appPM/chenkUnitUser.do", r -> {
            JsonObject c = s.find("certifications", "RID", r.p("RID"));
            if (c == null || !"P".equals(str(c, "STATE"))) return StubServer.reply("102", "该认证不存在或已处理");
            audit(c, "Y", "已认证");
            JsonObject resident = new JsonObject();
            resident.addProperty("id", str(c, "USERID"));
            resident.addProperty("userId", str(c, "USERID"));
            resident.addProperty("unitId", str(c, "UNITID"));
            resident.addProperty("name", str(c, "REALNAME"));
            resident.addProperty("phone", str(c, "MOBILE"));
            resident.addProperty("userType", str(c, "USERTYPE"));
            resident.addProperty("cardno", str(c, "IDCARD"));
            resident.addProperty("img", str(c, "HEADIMGURL"));
            resident.addProperty("address", str(c, "COMMUNITYNAME") + str(c, "BLOCKNAME") + str(c, "CELLNAME") + str(c, "UNITNO"));
            s.table("residents").add(resident);
            return StubServer.reply("101", "审核通过");
        });
        s.routes.put("appPM/refuseUnitUser.do", r -> {
            JsonObject c = s.find("certifications", "RID", r.p("RID"));
            if (c == null || !"P".equals(str(c, "STATE"))) return StubServer.reply("102", "该认证不存在或已处理");
            if (r.p("INPUTTEXT", "").isEmpty()) return StubServer.reply("102", "请选择拒绝原因");
            audit(c, "N", "已拒绝");
            c.addProperty("INPUTTEXT", r.p("INPUTTEXT"));
            return StubServer.reply("101", "已拒绝");
        });

        // Household entry: a new resident of a house, listed by pmGetUnitInfo (ApiCommunity).
        s.routes.put("app/property/addOwner", r -> {
            String house = r.p("houseId", ""), name = r.p("realName", ""), type = r.p("userType", "");
            String mobile = r.p("mobile", "");
            JsonObject unit = s.find("units", "RID", house);
            if (unit == null) return StubServer.reply("201", "房屋不存在");
            if (name.isEmpty() || type.isEmpty() || r.p("idCard", "").isEmpty()) return StubServer.reply("201", "住户信息不完整");
            if ("R".equals(type) && r.p("expireDate", "").isEmpty()) return StubServer.reply("201", "租客请填写过期时间");
            if (!"1".equals(r.p("mobileType")) && !mobile.matches("1\\d{10}")) return StubServer.reply("201", "手机号不正确");
            for (JsonElement e : s.where("residents", "unitId", house)) {
                if (!mobile.isEmpty() && mobile.equals(str(e.getAsJsonObject(), "phone"))) return StubServer.reply("201", "该住户已存在");
            }
            String id = String.valueOf(s.newId());
            JsonObject resident = new JsonObject();
            resident.addProperty("id", id);
            resident.addProperty("userId", id);
            resident.addProperty("unitId", house);
            resident.addProperty("name", name);
            resident.addProperty("phone", mobile);
            resident.addProperty("userType", type);
            resident.addProperty("cardno", r.p("idCard"));
            resident.addProperty("idCardType", r.p("idCardType", ""));
            resident.addProperty("mobileType", r.p("mobileType", "0"));
            resident.addProperty("expireDate", r.p("expireDate", ""));
            resident.addProperty("img", "");
            resident.addProperty("address", communityName(s, str(unit, "COMMUNITYID")) + str(unit, "BLOCKNAME") + str(unit, "CELLNAME") + str(unit, "UNITNO"));
            s.table("residents").add(resident);
            return StubServer.reply("200", "添加成功", "data", mobile);
        });
        // Faces: a resident's (by house and mobile) and a staff member's photo.
        s.routes.put("app/property/ownerFaceAuth", r -> {
            byte[] photo = r.files.get("imageFile");
            if (photo == null || r.p("faceBase64", "").isEmpty()) return StubServer.reply("201", "请上传人脸照片");
            for (JsonElement e : s.where("residents", "unitId", r.p("houseId"))) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "phone").equals(r.p("mobile", ""))) {
                    o.addProperty("img", abs(keep(s, "face/" + str(o, "id") + ".jpg", photo)));
                    o.addProperty("faceFeature", r.p("faceBase64"));
                    return StubServer.reply("200", "上传成功");
                }
            }
            return StubServer.reply("201", "住户不存在");
        });
        s.routes.put("appPM/uploadStaffFace", r -> {
            byte[] photo = r.files.get("imageFile");
            JsonObject staff = s.find("staff", "staffId", r.p("userId"));
            if (staff == null) return StubServer.reply("201", "员工不存在");
            if (photo == null || r.p("faceStr", "").isEmpty()) return StubServer.reply("201", "请上传人脸照片");
            staff.addProperty("imageUrl", keep(s, "face/staff" + r.p("userId") + ".jpg", photo));
            staff.addProperty("faceFeature", r.p("faceStr"));
            return StubServer.reply("200", "上传成功");
        });
        s.routes.put("appPM/listStaff", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("staff", "communityId", r.p("communityId"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("imageUrl", abs(str(o, "imageUrl")));
                out.add(o);
            }
            return StubServer.reply("200", "成功", "data", out);
        });

        // Rentals.
        s.routes.put("appPM/getLeaseHouses.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("leases", "COMMUNITYID", r.p("COMMUNITYID"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.has("IMAGES")) {
                    StringBuilder images = new StringBuilder();
                    for (String img : str(o, "IMAGES").split(",")) {
                        if (img.isEmpty()) continue;
                        images.append(images.length() > 0 ? "," : "").append(abs(img));
                    }
                    o.addProperty("IMAGES", images.toString());
                }
                out.add(o);
            }
            return StubServer.reply("101", "成功", "data", out);
        });
        s.routes.put("appcity/addLeaseHouse.do", r -> {
            JsonObject unit = s.find("units", "RID", r.p("UNITID"));
            if (unit == null) return StubServer.reply("102", "请选择房屋");
            if (r.p("TITLE", "").isEmpty() || r.p("CONTENT", "").isEmpty()) return StubServer.reply("102", "请输入完整信息");
            int price = r.i("PRICE", -1), area = r.i("AREA", -1);
            if (price < 0 || area < 0) return StubServer.reply("102", "租金或面积不正确");
            int rid = s.newId();
            JsonObject o = new JsonObject();
            o.addProperty("RID", rid);
            o.addProperty("COMMUNITYID", r.i("COMMUNITYID", 0));
            o.addProperty("COMMUNITYNAME", communityName(s, r.p("COMMUNITYID")));
            o.addProperty("BLOCKID", unit.get("BLOCKID").getAsInt());
            o.addProperty("BLOCKNAME", str(unit, "BLOCKNAME"));
            o.addProperty("CELLNAME", str(unit, "CELLNAME"));
            o.addProperty("UNITID", unit.get("RID").getAsInt());
            o.addProperty("UNITNO", str(unit, "UNITNO"));
            o.addProperty("TITLE", r.p("TITLE"));
            o.addProperty("CONTENT", r.p("CONTENT"));
            o.addProperty("ROOM", r.p("ROOM", ""));
            o.addProperty("UNITAREA", area);
            o.addProperty("PRICE", price);
            o.addProperty("USERID", r.i("USERID", 0));
            o.addProperty("STATUS", "Y");
            o.addProperty("STATUS_DSC", "出租中");
            o.addProperty("CREDATE", now());
            // Every multipart "file" part is one photo; a listing without photos has an empty IMAGES.
            StringBuilder images = new StringBuilder();
            int n = 0;
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                if (!f.getKey().replace("+", "").equals("file")) continue;
                if (images.length() > 0) images.append(',');
                images.append(keep(s, "lease/" + rid + "_" + n++ + ".jpg", f.getValue()));
            }
            o.addProperty("IMAGES", images.toString());
            prepend(s, "leases", o);
            return StubServer.reply("101", "发布成功");
        });
        s.routes.put("appcity/delLeaseHouse.do", r -> {
            JsonObject o = s.find("leases", "RID", r.p("RID"));
            if (o == null || !str(o, "COMMUNITYID").equals(r.p("COMMUNITYID"))) return StubServer.reply("102", "该出租信息不存在");
            s.remove("leases", "RID", r.p("RID"));
            return StubServer.reply("101", "删除成功");
        });

        // Notices, newest first.
        s.routes.put("appcity/getNotice.do", r -> StubServer.reply("101", "成功", "data", s.where("notices", "COMMUNITYID", r.p("COMMUNITYID"))));
        s.routes.put("appPM/addNotice.do", r -> {
            if (r.p("NOTICETITLE", "").isEmpty() || r.p("REMARK", "").isEmpty()) return StubServer.reply("102", "公告标题和内容不能为空");
            JsonObject o = new JsonObject();
            o.addProperty("RID", s.newId());
            o.addProperty("COMMUNITYID", r.p("COMMUNITYID"));
            o.addProperty("COMPANYID", r.p("COMPANYID"));
            o.addProperty("NOTICETITLE", r.p("NOTICETITLE"));
            o.addProperty("REMARK", r.p("REMARK"));
            o.addProperty("CREBYNAME", r.p("CREBYNAME", ""));
            o.addProperty("CREBY", r.p("CREBYNAME", ""));
            o.addProperty("CREDATE", now());
            prepend(s, "notices", o);
            return StubServer.reply("101", "发布成功");
        });
    }

    private static void audit(JsonObject c, String state, String desc) {
        c.addProperty("STATE", state);
        c.addProperty("STATE_DESC", desc);
        c.addProperty("AUDITDATE", now());
    }

    /** Keeps an uploaded photo and serves it at files/<name>; returns its path. */
    private static String keep(StubServer s, String name, byte[] photo) {
        final byte[] bytes = photo.clone();
        s.routes.put("files/" + name, r -> bytes);
        return "files/" + name;
    }

    /** A path of the stand-in as a full address; anything else as it is. */
    private static String abs(String url) {
        return url.isEmpty() || url.startsWith("http") ? url : System.getProperty(StubServer.PROPERTY) + url;
    }

    private static void prepend(StubServer s, String table, JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        a.addAll(s.table(table));
        s.db.add(table, a);
    }

    private static String communityName(StubServer s, String id) {
        JsonObject c = s.find("communities", "COMMUNITYID", id);
        return c == null ? "" : str(c, "COMMUNITYNAME");
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
