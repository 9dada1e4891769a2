// The server stand-in's endpoints for meters, bills, patrol, life guide, release passes and video (see StubServer),
// including the meter and release-pass hosts and the camera cloud's token call.
// Collections: meterTypes, meterRecords, payItems (RsPayment.Payment), schedulings (a user's daily shifts, or one
// "date" only), patrolDots, patrolRecords, lifeInfos (RsLifeGuide.LifeGuideVO + communityId, auditStatus 0/1/2),
// passcards (ReleasePassDetailVO + communityId, unitId, userId; passStatus 0 awaiting the property, 1 awaiting the
// guard, 2 rejected, 3 passed, 4 refused by the guard, 5 withdrawn), monitors (PublicVideoNewVO + communityId; each
// channel also keeps its "ptz" state), liveSessions, cloudTokens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Registers one handler per route in the shared StubServer route map; each handler reads the
 * request's parameters or JSON body and checks them against the server's in-memory tables. It then
 * either answers an error reply or reads, adds or changes table records and answers success, so
 * later calls see what earlier ones wrote.
 */
final class ApiServices {
    private static final List<String> PTZ = Arrays.asList("UP", "DOWN", "LEFT", "RIGHT", "ZOOMIN", "ZOOMOUT", "STOP");

    static void register(StubServer s) {
        // Meter host
        s.routes.put("app/appGetMeterType", r -> StubServer.reply("200", "成功", "data", s.table("meterTypes")));
        s.routes.put("app/uploadMeterRecord", r -> {
            JsonObject d = r.json != null && r.json.has("data") && r.json.get("data").isJsonObject() ? r.json.getAsJsonObject("data") : null;
            if (d == null) return StubServer.reply("500", "参数错误");
            if (s.find("units", "UNITID", str(d, "houseId")) == null) return StubServer.reply("500", "房屋不存在");
            if (s.find("meterTypes", "id", str(d, "meterId")) == null) return StubServer.reply("500", "表类型不存在");
            double degrees;
            try {
                degrees = Double.parseDouble(str(d, "meterDegrees"));
            } catch (NumberFormatException e) {
                return StubServer.reply("500", "读数格式不正确");
            }
            if (degrees < 0) return StubServer.reply("500", "读数格式不正确");
            JsonObject rec = d.deepCopy();
            rec.addProperty("id", s.newId());
            rec.addProperty("recordTime", System.currentTimeMillis());
            s.table("meterRecords").add(rec);
            return StubServer.reply("200", "抄表成功");
        });

        // Bills
        s.routes.put("appPM/getPayItem.do", r -> {
            JsonArray items = s.where("payItems", "COMMUNITYID", r.p("COMMUNITYID", ""));
            return items.size() == 0 ? StubServer.reply("102", "没有账单信息") : StubServer.reply("101", "成功", "data", items);
        });

        // Patrol
        s.routes.put("appPM/appGetScheduling", r -> {
            String date = r.p("date", "");
            if (date.length() < 10) return StubServer.reply("102", "日期格式不正确");
            String day = date.substring(0, 10);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("schedulings", "userId", r.p("userId", ""))) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("date") && !day.equals(o.get("date").getAsString())) continue;
                JsonObject shift = new JsonObject();
                for (String k : new String[]{"schedulingId", "type", "lineId", "lineName"}) shift.add(k, o.get(k));
                shift.addProperty("startDate", time(day, o.get("startTime").getAsString()));
                shift.addProperty("endDate", time(day, o.get("endTime").getAsString()));
                out.add(shift);
            }
            return out.size() == 0 ? StubServer.reply("102", "今日没有排班") : StubServer.reply("101", "成功", "data", out);
        });
        s.routes.put("appPM/getPatrolDotByLineId", r -> {
            JsonArray dots = s.where("patrolDots", "lineId", r.p("lineId", ""));
            return dots.size() == 0 ? StubServer.reply("102", "该线路没有巡更点") : StubServer.reply("101", "成功", "data", dots);
        });
        s.routes.put("appPM/uploadPatrolRecord", r -> {
            String watchClassId = r.p("watchClassId", "");
            if (s.find("schedulings", "schedulingId", watchClassId) == null) return StubServer.reply("102", "排班不存在");
            List<JsonObject> records = new ArrayList<>();
            for (int i = 0; r.params.containsKey("dotRecords[" + i + "].dotId"); i++) {
                String pre = "dotRecords[" + i + "].";
                if (s.find("patrolDots", "id", r.p(pre + "dotId")) == null) return StubServer.reply("102", "巡更点不存在");
                JsonObject rec = new JsonObject();
                rec.addProperty("id", s.newId());
                rec.addProperty("watchClassId", watchClassId);
                for (String k : new String[]{"recordName", "dotId", "remark", "longitude", "latitude", "recordTime", "status"}) {
                    rec.addProperty(k, r.p(pre + k));
                }
                JsonArray images = new JsonArray();
                for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                    if (f.getKey().startsWith(pre + "image[")) images.add(f.getValue().length);
                }
                if (images.size() == 0) return StubServer.reply("102", "巡更点" + rec.get("recordName").getAsString() + "没有照片");
                rec.add("imageSizes", images);
                records.add(rec);
            }
            if (records.isEmpty()) return StubServer.reply("102", "没有巡更记录");
            for (JsonObject rec : records) s.table("patrolRecords").add(rec);
            return StubServer.reply("101", "上传成功");
        });

        // Life guide (smart-home service)
        s.routes.put("smart-home/api/life/getLifeInfoListByCommunityId", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("lifeInfos", "communityId", r.p("communityId", ""))) {
                String status = r.p("auditStatus", "");
                if (status.isEmpty() || status.equals(e.getAsJsonObject().get("auditStatus").getAsString())) out.add(e);
            }
            return StubServer.reply("200", "成功", "data", out);
        });
        s.routes.put("smart-home/api/life/audit", r -> {
            JsonObject info = s.find("lifeInfos", "id", r.p("id", ""));
            String status = r.p("auditStatus", "");
            if (info == null) return StubServer.reply("500", "信息不存在");
            if (!"1".equals(status) && !"2".equals(status)) return StubServer.reply("500", "审核状态不正确");
            if (r.p("auditInfo", "").isEmpty()) return StubServer.reply("500", "审核意见不能为空");
            if (info.get("auditStatus").getAsInt() != 0) return StubServer.reply("500", "该信息已审核");
            info.addProperty("auditStatus", Integer.parseInt(status));
            info.addProperty("auditInfo", r.p("auditInfo"));
            info.addProperty("auditUser", r.p("auditUser", ""));
            return StubServer.reply("200", "审核成功");
        });

        // Release-pass host
        s.routes.put("api/getPassCardListByCommunityIdAndStatus", r -> {
            String status = r.p("passStatus", "");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.where("passcards", "communityId", r.p("communityId", ""))) {
                JsonObject o = e.getAsJsonObject();
                if (status.isEmpty() || status.equals(o.get("passStatus").getAsString())) all.add(o);
            }
            all.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            int size = Math.max(1, r.i("pageSize", 20)), page = Math.max(1, r.i("pageNum", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total", all.size());
            data.addProperty("pageNum", page);
            data.addProperty("pageSize", size);
            return StubServer.reply(200, "成功", "data", data);
        });
        s.routes.put("api/getPassCardDetailById", r -> {
            JsonObject card = s.find("passcards", "id", r.p("id", ""));
            return card == null ? StubServer.reply(500, "放行条不存在") : StubServer.reply(200, "成功", "data", card);
        });
        s.routes.put("api/passCardAuthenticate", r -> passAudit(s, r, 0, "物业"));
        s.routes.put("api/passedInspection", r -> passAudit(s, r, 1, "门卫"));

        // Video
        s.routes.put("appPM/monitor/list", r -> monitors(s, r.p("COMMUNITYID", ""), "200"));
        s.routes.put("api/camera/list", r -> monitors(s, r.p("COMMUNITYID", ""), "101"));
        s.routes.put("appPM/monitor/live", r -> {
            JsonObject ch = channel(s, r.p("DEVICESERIAL", ""), "id", r.p("CODE", ""));
            if (ch == null) return StubServer.reply("500", "通道不存在");
            if ("OFF".equals(ch.get("status").getAsString())) return StubServer.reply("500", "设备不在线");
            String base = System.getProperty(StubServer.PROPERTY, "/") + "live/" + ch.get("deviceId").getAsString() + "/" + ch.get("channel").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("flv", base + ".flv");
            data.addProperty("rtmp", base.replaceFirst("^https?", "rtmp"));
            data.addProperty("hls", base + ".m3u8");
            data.addProperty("channelName", ch.get("name").getAsString());
            data.addProperty("transport", "flv");
            data.addProperty("cdn", "");
            data.addProperty("startAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject session = data.deepCopy();
            session.addProperty("deviceSerial", ch.get("deviceId").getAsString());
            session.add("channelId", ch.get("id"));
            session.addProperty("communityId", r.p("COMMUNITYID", ""));
            s.table("liveSessions").add(session);
            return StubServer.reply("200", "成功", "data", data);
        });
        s.routes.put("app/ptzControlStart", r -> {
            JsonObject d = r.json != null && r.json.has("data") && r.json.get("data").isJsonObject() ? r.json.getAsJsonObject("data") : null;
            if (d == null) return StubServer.reply("500", "参数错误");
            JsonObject ch = channel(s, str(d, "deviceSerial"), "channel", str(d, "channelNo"));
            if (ch == null) return StubServer.reply("500", "设备不存在");
            if ("OFF".equals(ch.get("status").getAsString())) return StubServer.reply("500", "设备不在线");
            if (!PTZ.contains(str(d, "ptz"))) return StubServer.reply("500", "云台指令不正确");
            ch.addProperty("ptz", str(d, "ptz"));
            return StubServer.reply("200", "操作成功");
        });

        // Camera cloud: the token call (open.ys7.com through Http.host)
        s.routes.put("api/lapp/token/get", r -> {
            // Any non-empty appKey and appSecret get a fresh token here, whereas the camera
            // cloud's real token call also checks that the pair belongs to a registered
            // application and rejects unknown or mismatched keys.
            if (r.p("appKey", "").isEmpty() || r.p("appSecret", "").isEmpty()) return StubServer.reply("10001", "参数错误");
            JsonObject token = new JsonObject();
            token.addProperty("accessToken", "at." + s.newId() + "." + Long.toHexString(System.nanoTime()));
            token.addProperty("expireTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
            JsonObject kept = token.deepCopy();
            kept.addProperty("appKey", r.p("appKey"));
            s.table("cloudTokens").add(kept);
            return StubServer.reply("200", "操作成功!", "data", token);
        });
    }

    /** The property's approval (from status 0 to 1 or 2) or the guard's check (from status 1 to 3 or 4). */
    private static Object passAudit(StubServer s, StubServer.Req r, int from, String role) {
        JsonObject card = s.find("passcards", "id", r.p("id", ""));
        if (card == null) return StubServer.reply(500, "放行条不存在");
        if (card.get("passStatus").getAsInt() != from) return StubServer.reply(500, from == 0 ? "该放行条不在待审批状态" : "该放行条不在待检查状态");
        int to = r.i("passStatus", -1);
        if (to != from * 2 + 1 && to != from * 2 + 2) return StubServer.reply(500, "状态不正确");
        if (r.p("content", "").isEmpty()) return StubServer.reply(500, "意见不能为空");
        JsonObject op = s.find("operators", "rid", r.p("uid", ""));
        JsonObject log = new JsonObject();
        log.addProperty("username", op == null ? "" : op.getAsJsonObject("map").get("OPERNAME").getAsString());
        log.addProperty("content", r.p("content"));
        log.addProperty("createTime", System.currentTimeMillis());
        log.addProperty("role", role);
        log.addProperty("status", to);
        log.addProperty("headImg", "");
        card.addProperty("passStatus", to);
        card.getAsJsonArray("passLogList").add(log);
        return StubServer.reply(200, "成功");
    }

    private static JsonObject monitors(StubServer s, String community, String code) {
        JsonArray records = s.where("monitors", "communityId", community);
        if (records.size() == 0) return StubServer.reply("102", "没有监控设备");
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", records.size());
        return StubServer.reply(code, "成功", "data", data);
    }

    /** The channel of a device whose field (id or channel number) has the value, or null. */
    private static JsonObject channel(StubServer s, String deviceId, String field, String value) {
        for (JsonElement m : s.table("monitors")) {
            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("channelList")) {
                JsonObject ch = c.getAsJsonObject();
                if (ch.get("deviceId").getAsString().equals(deviceId) && ch.get(field).getAsString().equals(value)) return ch;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Epoch milliseconds of "yyyy-MM-dd" + "HH:mm" in this machine's zone. */
    private static long time(String day, String hm) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + hm).getTime();
    }
}
