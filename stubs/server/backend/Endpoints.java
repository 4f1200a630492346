package backend;

/** Registers every endpoint group of the stand-in. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        StartApi.register(server);
        CoreApi.register(server);
        GoodsApi.register(server);
    }
}
