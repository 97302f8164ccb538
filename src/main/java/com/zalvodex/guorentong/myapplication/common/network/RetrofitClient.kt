package com.zalvodex.guorentong.myapplication.common.network

import api.ApiResponse
import api.ApiService
import app.update.download.DownloadApi
import app.util.UrlConfig
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.User
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * A Retrofit client on one of UrlConfig's hosts (the service's calls carry full URLs, so the host
 * is only the base): Gson replies, rxjava3 Observables, the signed-in user's u-token on every
 * request; requests run on io and answer on the main thread. The client is built on first use, so
 * a host that the start points elsewhere is read then.
 */
abstract class RetrofitClient(private val host: () -> String, private val gson: Gson = Gson()) {
    private val retrofit: Retrofit by lazy {
        val http = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val context = MyApplication.getInstance()
                val token = if (context != null) User.getInstance().getUserToken(context) else ""
                chain.proceed(chain.request().newBuilder().header("u-token", token).build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(host().trimEnd('/') + "/")
            .client(http)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    private val service: ApiService by lazy { retrofit.create(ApiService::class.java) }

    fun getApiService(): ApiService = service

    fun <T : Any> applySchedulers(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** applySchedulers, with a reply that failed on the server turned into its GrtException. */
    fun <T : Any> applyTransformer(observable: Observable<T>): Observable<T> =
        applySchedulers(observable.map { reply ->
            if (reply is ApiResponse && !reply.isSuccess) throw GrtException(reply.resultCode, reply.message)
            reply
        })

    fun <T : Any> subscribe(observable: Observable<T>, observer: DisposableObserver<T>): Disposable =
        applySchedulers(observable).subscribeWith(observer)
}

/** The client of the main API host. */
class RetrofitUtil private constructor() : RetrofitClient({ UrlConfig.apiHost }) {
    private val download: DownloadApi by lazy {
        Retrofit.Builder().baseUrl(UrlConfig.apiHost.trimEnd('/') + "/")
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(DownloadApi::class.java)
    }

    /** The streaming download calls of the update installer. */
    fun getDownloadApi(): DownloadApi = download

    companion object {
        private val shared by lazy { RetrofitUtil() }
        fun getInstance(): RetrofitUtil = shared
    }
}
