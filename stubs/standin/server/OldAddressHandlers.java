/*
 * Part of the stand-in for the app's backend: the old generation's address book (utils.HttpInterface,
 * /v3/user/address/...), kept in the same address table as the current one.
 */
package standin.server;

import java.util.Map;

import static standin.server.ShopHandlers.clean;
import static standin.server.ShopHandlers.user;

final class OldAddressHandlers {
    private OldAddressHandlers() { }

    static void register(TaxServer s) {
        Store st = s.store;

        // 收货地址（与新版同一张表）
        s.on("/v3/user/address/list", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            return clean(st.where("address", "userId", r.get("userId")));
        });
        s.on("/v3/user/address/save", r -> ShopHandlers.saveAddress(st, r));
        s.on("/v3/user/address/setdefault", r -> {
            Map<String, Object> a = st.find("address", "id", r.get("id"));
            if (a == null || !Store.same(a.get("userId"), r.get("userId"))) return TaxServer.fail("地址不存在");
            a.put("master", "1");
            ShopHandlers.onlyMaster(st, a);
            return new TaxServer.Reply("200", "已设为默认地址");
        });
        s.on("/v3/user/address/delete", r -> st.delete("address", r.get("id"))
                ? new TaxServer.Reply("200", "地址已删除") : TaxServer.fail("地址不存在"));
    }
}
