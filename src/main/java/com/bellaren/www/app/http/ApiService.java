package com.bellaren.www.app.http;

import android.net.Uri;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.storage.UserSpfManager;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, on the server named by the string resource api_base_url.
 * Every request carries the stored user id as header "uid" ("" or "0" when logged out).
 */
public class ApiService {

    private static volatile ApiService sInstance;

    private final Retrofit mRetrofit;

    private ApiService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("uid", UserSpfManager.getInstance().getString(UserSpfManager.USERID))
                        .build()))
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(VideoBiranAp.getContent().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiService getInstance() {
        if (sInstance == null) {
            synchronized (ApiService.class) {
                if (sInstance == null) {
                    sInstance = new ApiService();
                }
            }
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /** Qiniu uploads go to the upload host on the same server as api_base_url, over the same scheme. */
    public static Configuration uploadConfiguration() {
        Uri base = Uri.parse(VideoBiranAp.getContent().getString(R.string.api_base_url));
        String host = base.getEncodedAuthority();
        return new Configuration.Builder().zone(new FixedZone(new String[]{host})).useHttps("https".equalsIgnoreCase(base.getScheme())).build();
    }
}
