/*
 * Hands out one shared Retrofit instance with a Gson converter. It is built on first use and
 * rebuilt whenever BASE_URL has been reassigned, so services created from getClient target the
 * current address.
 */
package com.mivovik.matka.apiclient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /** The backend's address: the system property matka.baseUrl, else the backend stand-in on this machine. */
    public static String BASE_URL = System.getProperty("matka.baseUrl", "http://127.0.0.1:8080/");

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // An equal base URL string reuses the cached instance, and any other value triggers a
        // rebuild.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
