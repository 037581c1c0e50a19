/*
 * Builds the service on the first call under the class lock and returns that same instance
 * afterwards. The OkHttp client gives up after 15 seconds connecting or 20 seconds reading. Its
 * interceptor reads the user id as each request goes out, so a change of user needs no rebuild.
 * Calls come back as RxJava 2 Observables.
 */
package com.evdanix.qbankbase.net;

import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.session.UserSession;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The one client of the question-bank server. getService() and getInstance() hand out the same
 * service. Each request carries the current user id in header "uid".
 */
public class ApiClient {
    public static final String BASE_URL = "http://qbank.appserver.example/";
    private static QbankService service;

    /**
     * synchronized so that two threads arriving on first use cannot build two services.
     */
    public static synchronized QbankService getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("uid", String.valueOf(UserSession.getUserId())).build()))
                    .build();
            // Made once and reused by the converter factory below for every XML response.
            final SimpleXmlConverterFactory xml = SimpleXmlConverterFactory.create();
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    // only the video answer is XML
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            // Returning null declines the type, so Retrofit asks the next factory,
                            // Gson; Gson goes last because it would take any type.
                            return type == CCVideoDataXml.class ? xml.responseBodyConverter(type, annotations, retrofit) : null;
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(QbankService.class);
        }
        return service;
    }

    public static QbankService getInstance() {
        return getService();
    }
}
