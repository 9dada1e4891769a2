// The server stand-in's endpoints for sign-in, account, home shell, to-do, settings and the legacy home (see StubServer),
// and the SMS gateway the account screens send their codes through (it keeps each message in "smsMessages").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds the account, push, update, to-do and home routes to the shared StubServer route map.
 * Register, reset and change-password all store the lowercase hex SHA-1 of the password plus user
 * name, which is the form login compares against, so a new or changed password can sign in
 * straight away.
 */
final class ApiStart {
    static void register(StubServer s) {
        // Sign-in: PASSWORD is the lowercase hex SHA-1 of password + user name, as the app sends it.
        s.routes.put("appPM/login.do", r -> {
            JsonObject op = s.find("operators", "USERNAME", r.p("USERNAME", ""));
            if (op == null || !op.get("PASSWORD").getAsString().equals(r.p("PASSWORD"))) {
                return StubServer.reply("102", "用户名或密码错误");
            }
            return StubServer.reply("101", "登录成功", "rid", op.get("rid").getAsString(), "map", op.get("map"));
        });
        s.routes.put("appcity/register.do", r -> {
            String user = r.p("USERNAME", ""), pwd = r.p("PASSWORD", ""), mobile = r.p("MOBILE", ""), name = r.p("REALNAME", "");
            if (user.isEmpty() || pwd.isEmpty() || mobile.isEmpty()) return StubServer.reply("102", "注册信息不完整");
            if (s.find("operators", "USERNAME", user) != null) return StubServer.reply("102", "用户名已存在");
            if (s.find("operators", "MOBILE", mobile) != null) return StubServer.reply("102", "该手机号已注册");
            String rid = String.valueOf(s.newId());
            JsonObject community = s.table("communities").get(0).getAsJsonObject();
            JsonObject map = new JsonObject();
            map.addProperty("LOGINTOKEN", "token-" + user);
            map.add("COMMUNITYNAME", community.get("COMMUNITYNAME"));
            map.add("COMPANYNAME", community.get("COMPANYNAME"));
            map.add("COMPANYID", community.get("COMPANYID"));
            map.addProperty("OPERNAME", name);
            map.addProperty("ESTATENAME", name);
            map.addProperty("USERTYPE", "");
            map.add("COMMUNITYID", community.get("COMMUNITYID"));
            map.addProperty("OPERID", rid);
            map.add("permissionList", new JsonArray());
            JsonObject op = new JsonObject();
            op.addProperty("USERNAME", user);
            op.addProperty("PASSWORD", sha1(pwd + user));
            op.addProperty("rid", rid);
            op.addProperty("MOBILE", mobile);
            op.addProperty("REALNAME", name);
            op.add("map", map);
            s.table("operators").add(op);
            return StubServer.reply("101", "注册成功");
        });
        s.routes.put("appcity/resetPassword.do", r -> {
            JsonObject op = s.find("operators", "MOBILE", r.p("MOBILE", ""));
            if (op == null) return StubServer.reply("102", "该手机号未注册");
            if (r.p("NEWPASSWORD", "").isEmpty()) return StubServer.reply("102", "新密码不能为空");
            op.addProperty("PASSWORD", sha1(r.p("NEWPASSWORD") + op.get("USERNAME").getAsString()));
            return StubServer.reply("101", "密码重置成功");
        });
        s.routes.put("appPM/editPassword.do", r -> {
            JsonObject op = s.find("operators", "rid", r.p("ID", ""));
            if (op == null) return StubServer.reply("102", "用户不存在");
            String user = op.get("USERNAME").getAsString();
            if (!op.get("PASSWORD").getAsString().equals(sha1(r.p("PASSWORD", "") + user))) {
                return StubServer.reply("102", "原密码错误");
            }
            if (r.p("NEWPASSWORD", "").isEmpty()) return StubServer.reply("102", "新密码不能为空");
            op.addProperty("PASSWORD", sha1(r.p("NEWPASSWORD") + user));
            return StubServer.reply("101", "密码修改成功");
        });
        // The SMS gateway: keeps the message and answers "<time>,<status>" (0 = sent) and the message id.
        s.routes.put("msg/send", r -> {
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String phone = r.p("phone", "");
            if (!phone.matches("1\\d{10}") || r.p("msg", "").isEmpty()) return time + ",103";
            int id = s.newId();
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("phone", phone);
            m.addProperty("msg", r.p("msg"));
            m.addProperty("time", time);
            s.table("smsMessages").add(m);
            return time + ",0\n" + id;
        });
        s.routes.put("appDevice/registerJPush.do", r -> {
            if (r.p("ALIAS", "").isEmpty()) return StubServer.reply("102", "别名不能为空");
            s.remove("pushAliases", "ALIAS", r.p("ALIAS"));
            JsonObject a = new JsonObject();
            a.addProperty("ALIAS", r.p("ALIAS"));
            a.addProperty("PLATFORM", r.p("PLATFORM", ""));
            a.addProperty("TYPE", r.p("TYPE", ""));
            s.table("pushAliases").add(a);
            return StubServer.reply("101", "注册成功");
        });
        // The update check names the app by typeId (or TYPE); the package URL points at this server.
        s.routes.put("appcity/appCheckUpdate", r -> {
            JsonObject v = s.find("appVersions", "TYPE", r.p("typeId", r.p("TYPE", "")));
            if (v == null) return StubServer.reply("102", "暂无版本信息");
            JsonObject data = new JsonObject();
            data.add("version", v.get("version"));
            data.addProperty("url", StubServer.start() + v.get("url").getAsString());
            data.add("forceUpdate", v.get("forceUpdate"));
            return StubServer.reply("200", "成功", "data", data);
        });
        // The newer package the seeded "appVersions" records name: the content their record keeps.
        s.routes.put("download/property-2.apk", r -> s.find("appVersions", "url", r.path).get("content").getAsString());
        // The to-do tab: the community's certifications waiting for audit ("P"), new repair tickets ("N") and
        // release passes waiting for audit (passStatus 0), the last turned into the PassCardVO shape.
        s.routes.put("appPM/getUntreatedMessages", r -> {
            String c = r.p("COMMUNITYID", "");
            JsonObject data = new JsonObject();
            data.add("UNITUSERLIST", StubServer.pick(s.where("certifications", "COMMUNITYID", c), "STATE", "P"));
            data.add("REPAIRLIST", StubServer.pick(s.where("troubles", "COMMUNITYID", c), "STATE", "N"));
            JsonArray passes = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JsonElement e : StubServer.pick(s.where("passcards", "communityId", c), "passStatus", "0")) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                o.add("ID", p.get("id"));
                o.add("PASS_STATUS", p.get("passStatus"));
                o.add("USERID", p.get("userId"));
                o.add("UNITID", p.get("unitId"));
                o.add("REALNAME", p.get("username"));
                o.add("ROLE", p.get("role"));
                o.add("HEADIMGURL", p.get("headImg"));
                o.add("ADDRESS", p.get("address"));
                o.add("MOBILE", p.get("telephone"));
                o.add("CONTENT", p.get("content"));
                o.add("REASON", p.get("reason"));
                o.addProperty("CREATETIME", time(f, p.get("createTime")));
                o.addProperty("PASSTIME", time(f, p.get("passTime")));
                passes.add(o);
            }
            data.add("PASSCARDLIST", passes);
            return StubServer.reply("101", "成功", "data", data);
        });
        s.routes.put("appPM/lockRestart", r -> {
            JsonObject lock = s.find("locks", "LOCKMAC", r.p("LOCKMAC", ""));
            if (lock == null) return StubServer.reply("102", "设备不存在");
            if (lock.get("RESETFLAG").getAsInt() != 1) return StubServer.reply("102", "设备不在线，不能重启");
            JsonObject rec = new JsonObject();
            rec.addProperty("LOCKMAC", r.p("LOCKMAC"));
            rec.addProperty("TIME", System.currentTimeMillis());
            s.table("lockRestarts").add(rec);
            return StubServer.reply("101", "重启指令已发送");
        });
        s.routes.put("appcity/getAdByPosition.do", r -> StubServer.reply("101", "成功", "data",
                StubServer.pick(s.where("ads", "OPERID", r.p("OPERID", "")), "COVERS", r.p("COVERS", "A"))));
        // The parking service's lot list (HomeFragment's vehicles tile); JSON body {communityId}.
        s.routes.put("user/parkingLot/getParkingLotList", r ->
                StubServer.reply("200", "成功", "data", s.where("parkingLots", "communityId", r.p("communityId", ""))));
    }

    static String time(SimpleDateFormat f, JsonElement millis) {
        return millis == null || millis.isJsonNull() ? "" : f.format(new Date(millis.getAsLong()));
    }

    static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
