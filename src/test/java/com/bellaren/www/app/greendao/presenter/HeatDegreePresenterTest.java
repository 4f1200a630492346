/*
 * Exercises HeatDegreePresenter against a StandInServer through a recording view, Calls, that
 * keeps the last success payload and counts errors. Each test registers a handler for an endpoint,
 * triggers the presenter, then waits on the recorded calls or the latest toast, because answers
 * arrive asynchronously. The cases are a success, a handler that refuses, a stopped server, and
 * the heat upload that drops locally stored rows only when the server accepts them.
 */
package com.bellaren.www.app.greendao.presenter;

import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.greendao.view.HeatDegreeView;
import com.bellaren.www.app.home.bean.SetListVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StandInServer;
import backend.StartApi;

/**
 * The answer envelope {"code","errorMessage","response"} as a presenter sees it, through Manager, ApiService,
 * ModelObservable and ApiObserver, against the stand-in backend: success, a refused request, and no server at all.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatDegreePresenterTest {

    private StandInServer server;
    /**
     * JUnit builds a new test object for each method, so every test starts with no success and
     * zero errors.
     */
    private final Calls view = new Calls();

    @Before
    public void startServer() {
        server = AppHarness.start();
    }

    @Test
    public void successHandsThePayloadAndSendsTheStoredUserId() {
        AppHarness.signIn("1");
        List<String> callers = new ArrayList<>();
        // Records each caller's uid so the test can prove that exactly one call carried signed-in
        // user 1. The reply wraps the stored settings.limits under list.
        server.on("1.0.0/set.list", r -> {
            callers.add(r.uid);
            return StartApi.one("list", server.store.data.getAsJsonObject("settings").get("limits"));
        });

        new HeatDegreePresenter(view, null).setList();
        // Waiting on either outcome means a failure ends the wait quickly and then shows up as a
        // failed assertion instead of a timeout.
        waitUntil("the answer", () -> view.success != null || view.errors > 0);

        // 600 comes from the stored settings limits and is passed through to the view unchanged.
        assertEquals("600", view.success.getList().getData_report());
        assertEquals(0, view.errors);
        assertEquals(Collections.singletonList("1"), callers);
    }

    @Test
    public void refusedRequestShowsTheServersMessage() {
        server.on("1.0.0/set.list", r -> {
            // Throwing Fail makes the server refuse the request. Its message must reach the toast
            // unchanged.
            throw new StandInServer.Fail("签名错误");
        });

        new HeatDegreePresenter(view, null).setList();
        waitUntil("the answer", () -> view.errors > 0);

        assertNull(view.success);
        assertEquals("签名错误", latestToast());
    }

    @Test
    public void noServerCountsAsAFailedRequestWithANetworkMessage() {
        // With no server the request fails at the network level. It is still counted through
        // getError, and the toast shows the generic network message.
        StandInServer.stop();

        new HeatDegreePresenter(view, null).setList();
        waitUntil("the answer", () -> view.errors > 0);

        assertNull(view.success);
        assertEquals("网络异常，请稍后重试", latestToast());
    }

    /** A plain ApiResponse endpoint: the stored views are dropped only once the server accepts them. */
    @Test
    public void heatUploadClearsTheStoredRowsOnlyWhenAccepted() {
        HeatDegreePresenter presenter = new HeatDegreePresenter(view, null);
        // A baseline count, since the repository may already hold rows. The insert below adds
        // exactly one.
        int stored = AppRepository.getInstance().queryAllHeatDegree().blockingFirst().size();
        HeatDegreeVO vo = new HeatDegreeVO();
        vo.setGoods_id("101");
        vo.setType("1");
        vo.setUid("0");
        presenter.insertHeatDegree(vo);

        server.on("1.0.0/goods.heatdegree.addtostorage", r -> {
            throw new StandInServer.Fail("稍后再试");
        });
        // While the server refuses, the stored rows stay in place, so the count is still the
        // baseline plus one.
        presenter.addTostorage("[]");
        waitUntil("the answer", () -> "稍后再试".equals(latestToast()));
        assertEquals(stored + 1, AppRepository.getInstance().queryAllHeatDegree().blockingFirst().size());

        // A handler returning null counts as accepted here. Clearing the rows is asynchronous, so
        // the test waits until the repository reports empty.
        server.on("1.0.0/goods.heatdegree.addtostorage", r -> null);
        presenter.addTostorage("[]");
        waitUntil("the answer", () -> AppRepository.getInstance().queryAllHeatDegree().blockingFirst().isEmpty());
    }

    /**
     * Queried rows are ignored. Only success and the error count matter to these tests.
     */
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
