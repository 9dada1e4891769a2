// The server stand-in's endpoints for doors, door devices, cards and Bluetooth open records (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ApiDoors {
    static void register(StubServer s) {
        // The community's Bluetooth door devices (BlueToothDeviceBean); a community without any is told so.
        s.routes.put("appcity/getAllBlueTooth", r -> {
            JsonArray devices = s.where("bluetoothDevices", "COMMUNITYID", r.p("COMMUNITYID"));
            return devices.size() == 0 ? StubServer.reply("102", "当前小区没有蓝牙设备")
                    : StubServer.reply("101", "成功", "data", devices);
        });
        // Bluetooth open records: RECORDLIST is a JSON array of BlueToothRecordVO; each one is kept.
        s.routes.put("appDevice/wyUploadBluetoothJsonRecord", r -> {
            JsonArray list;
            try {
                list = JsonParser.parseString(r.p("RECORDLIST", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                return StubServer.reply("102", "开门记录格式错误");
            }
            for (JsonElement e : list) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("DEVSN")) return StubServer.reply("102", "开门记录格式错误");
            }
            for (JsonElement e : list) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.addProperty("RID", s.newId());
                s.table("bluetoothRecords").add(record);
            }
            return StubServer.reply("101", "上传成功");
        });
        // The community's card readers (DeviceBeanVo, code 200).
        s.routes.put("appPM/listBluet", r -> StubServer.reply(200, "成功", "data", s.where("cardReaders", "communityId", r.p("communityId"))));
        // The card numbers a reader holds (GiveCardOpenVo, code 200).
        s.routes.put("appPM/listCardNo", r -> {
            if (s.find("cardReaders", "id", r.p("lockId", "")) == null) return StubServer.reply(400, "设备不存在");
            JsonArray cards = new JsonArray();
            for (JsonElement e : s.where("doorCards", "lockId", r.p("lockId"))) cards.add(e.getAsJsonObject().get("cardNo"));
            return StubServer.reply(200, "成功", "data", cards);
        });
    }
}
