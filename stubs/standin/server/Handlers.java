/*
 * Part of the stand-in for the app's backend: registers the work for every path, one class per area.
 */
package standin.server;

final class Handlers {
    private Handlers() { }

    static void registerAll(TaxServer s) {
        StartHandlers.register(s);
        AccountHandlers.register(s);
        ArticleHandlers.register(s);
        ShopHandlers.register(s);
        TicketHandlers.register(s);
        OldToolHandlers.register(s);
        OldFeedHandlers.register(s);
        OldNoticeHandlers.register(s);
        OldNoteHandlers.register(s);
        MallHandlers.register(s);
        OldKefuHandlers.register(s);
        OldAccountHandlers.register(s);
    }
}
