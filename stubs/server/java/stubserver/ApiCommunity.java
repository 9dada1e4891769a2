// The server stand-in's endpoints for the community itself: blocks, cells, houses, residents and door locks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ApiCommunity {
    static void register(StubServer s) {
        s.routes.put("appPM/getBlock.do", r -> StubServer.reply("101", "成功", "data", s.where("blocks", "COMMUNITYID", r.p("COMMUNITYID"))));
        s.routes.put("appPM/getCell.do", r -> {
            JsonArray cells = s.where("cells", "BLOCKID", r.p("BLOCKID"));
            return cells.size() == 0 ? StubServer.reply("102", "该楼栋没有单元", "data", cells) : StubServer.reply("101", "成功", "data", cells);
        });
        s.routes.put("appPM/getUnitbyCellId.do", r -> StubServer.reply("101", "成功", "data", s.where("units", "CELLID", r.p("CELLID"))));
        s.routes.put("appPM/pmGetCommunityInfo", r -> {
            String c = r.p("communityId");
            JsonObject data = new JsonObject();
            JsonArray blocks = new JsonArray(), cells = new JsonArray(), units = new JsonArray();
            for (JsonElement e : s.where("blocks", "COMMUNITYID", c)) {
                JsonObject b = e.getAsJsonObject();
                blocks.add(obj("rid", b.get("RID").getAsString(), "blockname", b.get("BLOCKNAME").getAsString()));
            }
            for (JsonElement e : s.where("cells", "COMMUNITYID", c)) {
                JsonObject o = e.getAsJsonObject();
                cells.add(obj("rid", o.get("RID").getAsString(), "cellname", o.get("CELLNAME").getAsString(), "blockid", o.get("BLOCKID").getAsString()));
            }
            for (JsonElement e : s.where("units", "COMMUNITYID", c)) {
                JsonObject u = e.getAsJsonObject();
                // A house of a block without cells hangs on the block ("B"), any other on its cell ("C").
                boolean onBlock = s.where("cells", "BLOCKID", u.get("BLOCKID").getAsString()).size() == 0;
                units.add(obj("rid", u.get("RID").getAsString(), "unitno", u.get("UNITNO").getAsString(),
                        "cellid", u.get(onBlock ? "BLOCKID" : "CELLID").getAsString(), "flag", onBlock ? "B" : "C"));
            }
            data.add("block", blocks);
            data.add("cell", cells);
            data.add("unit", units);
            return StubServer.reply("101", "成功", "data", data);
        });
        s.routes.put("appPM/pmGetUnitInfo", r -> StubServer.reply("101", "成功", "data", s.where("residents", "unitId", r.p("UNITID"))));
        s.routes.put("appPM/getDevcie.do", r -> {
            JsonArray locks = s.where("locks", "COMMUNITYID", r.p("COMMUNITYID"));
            return locks.size() == 0 ? StubServer.reply("102", "该小区暂无门锁") : StubServer.reply("101", "成功", "data", locks);
        });
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
