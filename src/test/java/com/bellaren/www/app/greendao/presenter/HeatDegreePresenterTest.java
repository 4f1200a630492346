package com.bellaren.www.app.greendao.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.greendao.view.HeatDegreeView;
import com.bellaren.www.app.home.bean.SetListVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The answer envelope {"code","errorMessage","response"} as a presenter sees it, through
 * Manager, ApiService, ModelObservable and ApiObserver: success, a refused request, and no server
 * at all. A small HTTP server on the app's api_base_url port answers each path with a set body.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatDegreePresenterTest {

    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    private final List<String> uidHeaders = new ArrayList<>();
    private final Calls view = new Calls();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8686), 0);
        server.createContext("/", exchange -> {
            synchronized (uidHeaders) {
                uidHeaders.add(exchange.getRequestHeaders().getFirst("uid"));
            }
            byte[] body = answers.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void successHandsThePayloadAndSendsTheStoredUserId() {
        UserSpfManager.getInstance().putString(UserSpfManager.USERID, "15");
        answers.put("/1.0.0/set.list", "{\"code\":0,\"errorMessage\":\"\",\"response\":{\"list\":{\"data_report\":\"300\","
                + "\"goods_title_max_length\":\"30\",\"video_time_min_length\":\"3\",\"video_time_max_length\":\"60\"}}}");

        new HeatDegreePresenter(view, null).setList();
        waitFor(() -> view.success != null || view.errors > 0);

        assertEquals("300", view.success.getList().getData_report());
        assertEquals(0, view.errors);
        assertEquals("15", uidHeaders.get(0));
    }

    @Test
    public void refusedRequestShowsTheServersMessage() {
        answers.put("/1.0.0/set.list", "{\"code\":1,\"errorMessage\":\"签名错误\"}");

        new HeatDegreePresenter(view, null).setList();
        waitFor(() -> view.errors > 0);

        assertNull(view.success);
        assertEquals("签名错误", latestToast());
    }

    @Test
    public void noServerCountsAsAFailedRequestWithANetworkMessage() {
        server.stop(0);

        new HeatDegreePresenter(view, null).setList();
        waitFor(() -> view.errors > 0);

        assertNull(view.success);
        assertEquals("网络异常，请稍后重试", latestToast());
    }

    /** A plain ApiResponse endpoint: the stored views are dropped only once the server accepts them. */
    @Test
    public void heatUploadClearsTheStoredRowsOnlyWhenAccepted() {
        HeatDegreePresenter presenter = new HeatDegreePresenter(view, null);
        int stored = AppRepository.getInstance().queryAllHeatDegree().blockingFirst().size();
        HeatDegreeVO vo = new HeatDegreeVO();
        vo.setGoods_id("88");
        vo.setType("1");
        vo.setUid("0");
        presenter.insertHeatDegree(vo);

        answers.put("/1.0.0/goods.heatdegree.addtostorage", "{\"code\":2,\"errorMessage\":\"稍后再试\"}");
        presenter.addTostorage("[]");
        waitFor(() -> "稍后再试".equals(latestToast()));
        assertEquals(stored + 1, AppRepository.getInstance().queryAllHeatDegree().blockingFirst().size());

        answers.put("/1.0.0/goods.heatdegree.addtostorage", "{\"code\":0,\"errorMessage\":\"\"}");
        presenter.addTostorage("[]");
        waitFor(() -> AppRepository.getInstance().queryAllHeatDegree().blockingFirst().isEmpty());
    }

    /**
     * The text of the last toast. WinToast keeps one Toast with the app's view: its first text is
     * written into the view, later ones go through Toast.setText.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The request runs on an io thread; its answer is delivered on the (paused) main looper. */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static class Calls implements HeatDegreeView {
        SetListVO success;
        int errors;

        @Override
        public void getSuccess(SetListVO response) {
            success = response;
        }

        @Override
        public void getError() {
            errors++;
        }

        @Override
        public void queryAllHeatDegree(List<HeatDegreeVO> vos) {
        }
    }
}
