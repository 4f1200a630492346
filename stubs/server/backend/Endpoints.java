package backend;

/** Registers every endpoint group of the stand-in. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        StartApi.register(server);
        CoreApi.register(server);
        LotteryApi.register(server);
        AssembleApi.register(server);
        HomeScreensApi.registerUserCentre(server);
        AccountApi.register(server);
        HomeTabsApi.register(server);
        OrderApi.register(server);
        CartReleaseApi.register(server);
        HomeScreensApi.register(server);
        GoodsApi.register(server);
    }
}
