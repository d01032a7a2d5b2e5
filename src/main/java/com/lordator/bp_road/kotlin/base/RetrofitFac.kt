/*
 * Builds the shared Retrofit client for ApiData once, on first use. Reading iData triggers the
 * lazy retrofit, which in turn builds the OkHttp client. Gson parses replies, and RxJava2 provides
 * the Observable return types.
 */
package com.lordator.bp_road.kotlin.base

import com.lordator.bp_road.kotlin.api.ApiData
import com.lordator.bp_road.okhttp.ProgressInterceptor
import com.chen.parsecolumnlibrary.http.Api
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFac {
    /**
     * Every caller shares this single proxy, because Kotlin's lazy is synchronized by default.
     */
    val iData: ApiData by lazy {
        retrofit.create(ApiData::class.java)
    }
    private val okHttpBuilder: OkHttpClient.Builder by lazy {
        OkHttpClient.Builder().apply {
            // Connects may take up to 120 s, while reads and writes time out after 60 s.
            connectTimeout(120L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            writeTimeout(60L, TimeUnit.SECONDS)
            addInterceptor(ProgressInterceptor())
            retryOnConnectionFailure(true)
        }
    }

    /**
     * Retrofit requires the base URL to end with '/', or build throws.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().apply {
            baseUrl(Api.BASE_URL_Voide)
            client(okHttpBuilder.build())
            addConverterFactory(GsonConverterFactory.create())
            // Retrofit tries the call adapter factories in order. The coroutine factory handles
            // only Deferred return types, so ApiData's Observable methods fall through to the
            // RxJava2 factory.
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }.build()
    }

}
