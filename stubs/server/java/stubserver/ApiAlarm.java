// The server stand-in's endpoints for the alarm centre and the camera cloud (see StubServer).
// Community alarms ("alarmRecords", XiaoquBaojingListVO's shape): disposition F undisposed, N
// disposed. Household (group-rental) alarms ("cellAlarms", BaojingVO's shape): HANDLE F unhandled,
// T handled. Car alarms ("carAlarms", RsCarBaojingVO.CarBaojingVO's shape): disposed F or T.
// The camera cloud names the channel of a camera ("cameras": deviceSerial, channelNo) to a holder
// of an access token it issued ("cloudTokens", see ApiServices); its code is the number 200.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ApiAlarm {
    static void register(StubServer s) {
        s.routes.put("appPM/getAlarmRecords", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.where("alarmRecords", "communityId", r.p("COMMUNITYID"))) {
                JsonObject a = e.getAsJsonObject();
                boolean open = "F".equals(str(a, "disposition"));
                if (r.p("ISDISPOSAL") == null || open == "F".equals(r.p("ISDISPOSAL"))) all.add(a);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageSize", r.i("PAGESIZE", 10));
            data.add("data", page(all, r, "PAGENUM", "PAGESIZE"));
            return StubServer.reply("200", "成功", "data", data);
        });
        s.routes.put("appPM/appDisposeAlarm", r -> {
            JsonObject a = s.find("alarmRecords", "id", r.p("alarmId"));
            if (a == null) return StubServer.reply("102", "该报警不存在");
            if (!"F".equals(str(a, "disposition"))) return StubServer.reply("102", "该报警已处理");
            if (r.p("remark", "").isEmpty()) return StubServer.reply("102", "请输入处理意见");
            a.addProperty("disposition", r.p("disposeState", "N"));
            JsonObject remark = new JsonObject();
            remark.addProperty("id", s.newId());
            remark.addProperty("level", 0);
            remark.addProperty("credateAt", System.currentTimeMillis());
            remark.addProperty("remark", r.p("remark"));
            remark.addProperty("disposeName", r.p("userName", ""));
            remark.addProperty("disposeId", r.p("userId", ""));
            if (!a.has("remarkList") || a.get("remarkList").isJsonNull()) a.add("remarkList", new JsonArray());
            a.getAsJsonArray("remarkList").add(remark);
            return StubServer.reply("101", "处理成功");
        });

        s.routes.put("appEstate/getCellAlarm", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.where("cellAlarms", "COMMUNITYID", r.p("COMMUNITYID"))) {
                JsonObject a = e.getAsJsonObject();
                if (r.p("HANDLE") == null || r.p("HANDLE").equals(str(a, "HANDLE"))) all.add(a);
            }
            return StubServer.reply("101", "成功", "data", page(all, r, "PAGENUM", "PAGESIZE"));
        });
        s.routes.put("appEstate/handleAlarm", r -> {
            JsonObject a = s.find("cellAlarms", "RID", r.p("RID"));
            if (a == null) return StubServer.reply("102", "该报警不存在");
            if (!"F".equals(str(a, "HANDLE"))) return StubServer.reply("102", "该报警已处理");
            if (r.p("REMARKS", "").isEmpty()) return StubServer.reply("102", "请输入处理意见");
            a.addProperty("HANDLE", "T");
            a.addProperty("HANDLER", r.p("HANDLER", ""));
            a.addProperty("REMARKS", r.p("REMARKS"));
            a.addProperty("HANDLETIME", System.currentTimeMillis());
            return StubServer.reply("101", "处理成功");
        });

        s.routes.put("appPM/getCarAlarmRecords", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.where("carAlarms", "communityId", r.p("COMMUNITYID"))) {
                JsonObject a = e.getAsJsonObject();
                if ("F".equals(str(a, "disposed"))) all.add(a);
            }
            return StubServer.reply("101", "成功", "data", page(all, r, "PAGENUM", "PAGESIZE"));
        });
        s.routes.put("appPM/appDisposeCarAlarm", r -> {
            JsonObject a = s.find("carAlarms", "id", r.p("ID"));
            if (a == null) return StubServer.reply("102", "该报警不存在");
            if (!"F".equals(str(a, "disposed"))) return StubServer.reply("102", "该报警已处理");
            if (r.p("DESCRIBE", "").isEmpty()) return StubServer.reply("102", "请输入处理意见");
            a.addProperty("disposed", "T");
            a.addProperty("disposeId", r.p("DISPOSEID", ""));
            a.addProperty("describe", r.p("DESCRIBE"));
            a.addProperty("disposeTime", System.currentTimeMillis());
            return StubServer.reply("101", "处理成功");
        });

        // The camera cloud (reached through Http.host): its token call is ApiServices' ("cloudTokens").
        s.routes.put("api/lapp/device/camera/list", r -> {
            JsonObject token = s.find("cloudTokens", "accessToken", r.p("accessToken"));
            if (token == null || token.get("expireTime").getAsLong() < System.currentTimeMillis()) {
                return StubServer.reply(10002, "accessToken异常或过期");
            }
            JsonObject cam = s.find("cameras", "deviceSerial", r.p("deviceSerial"));
            if (cam == null) return StubServer.reply(20002, "设备不存在");
            JsonObject data = new JsonObject();
            data.addProperty("deviceSerial", str(cam, "deviceSerial"));
            data.addProperty("channelNo", cam.get("channelNo").getAsInt());
            data.addProperty("channelName", str(cam, "channelName"));
            return StubServer.reply(200, "操作成功!", "data", data);
        });
    }

    private static JsonArray page(JsonArray all, StubServer.Req r, String num, String size) {
        int n = Math.max(1, r.i(size, 10)), from = (Math.max(1, r.i(num, 1)) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + n; i++) out.add(all.get(i));
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }
}
