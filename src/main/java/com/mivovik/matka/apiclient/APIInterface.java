/*
 * Declares the backend's endpoints as Retrofit calls. Each is a POST to a path under the client's
 * base URL, and Gson turns the answer into the declared response type. Requests use three
 * encodings: multipart part maps, where each map key names a part and the caller builds every
 * RequestBody; form-encoded single fields; and a JSON object body for the batched bid calls.
 * Callers get an implementation with APIClient.getClient().create(APIInterface.class) and enqueue
 * the returned Call, and each Call can be run only once.
 */
package com.mivovik.matka.apiclient;

import com.mivovik.matka.model.AddFundPointQRResponse;
import com.mivovik.matka.model.AddFundResponse;
import com.mivovik.matka.model.CheckTransferResponse;
import com.mivovik.matka.model.FetchNameModel;
import com.mivovik.matka.model.ForgetPass;
import com.mivovik.matka.model.LoginResponse;
import com.mivovik.matka.model.OtpResponse;
import com.mivovik.matka.model.ResponseSignup;
import com.mivovik.matka.model.SaveMethodResponse;
import com.mivovik.matka.model.TransferResponse;
import com.mivovik.matka.model.banks.BankResponse;
import com.mivovik.matka.model.bidhis.BidHistoryResponse;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.constact.ContactResponse;
import com.mivovik.matka.model.game.GameResponse;
import com.mivovik.matka.model.gamerate.GameRateResponse;
import com.mivovik.matka.model.howto.HowResponse;
import com.mivovik.matka.model.mehos.MethodsResponse;
import com.mivovik.matka.model.panas.PannaResponse;
import com.mivovik.matka.model.singledigit.SingleDigitResponse;
import com.mivovik.matka.model.singledigit.SinglePanna;
import com.mivovik.matka.model.singledigit.SinglelistResponse;
import com.mivovik.matka.model.slide.SlideResponse;
import com.mivovik.matka.model.starrlinec.StarlineChartResponse;
import com.mivovik.matka.model.startline.StarlineResponse;
import com.mivovik.matka.model.sumarrychart.ChartResponse;
import com.mivovik.matka.model.upi.UpiListResponse;
import com.mivovik.matka.model.upilist.Response;
import com.mivovik.matka.model.wallethis.WalletHistoryResponse;
import com.mivovik.matka.model.withpois.WithdrawPointResponse;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface APIInterface {

    // account

    @Multipart
    @POST("loginapi")
    Call<LoginResponse> loginapi(@PartMap Map<String, RequestBody> map);

    /**
     * The map keys become part names, so the caller decides which fields are sent. Sign-up and
     * changePassword both answer with ResponseSignup.
     */
    @Multipart
    @POST("singpai")
    Call<ResponseSignup> singpai(@PartMap Map<String, RequestBody> map);

    /**
     * This shares a prefix with checklohins but works differently: it posts a part map and answers
     * with OtpResponse, while checklohins sends only a userId field.
     */
    @Multipart
    @POST("checkLoginapi")
    Call<OtpResponse> checkLoginapi(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("forgotPassword")
    Call<ForgetPass> forgotPassword(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("changePassword")
    Call<ResponseSignup> changePassword(@PartMap Map<String, RequestBody> map);

    /**
     * Sends one form field, userId. The answer carries the balance, limits and withdrawal window
     * that WithdrawalPointFragment.checklogin stores in its preferences.
     */
    @FormUrlEncoded
    @POST("checklohins")
    Call<CheckLoginResponse> checklohins(@Field("userId") String userId);

    /**
     * These lookups each send a single form field named "data". The value the server expects is
     * chosen by the callers.
     */
    @FormUrlEncoded
    @POST("contacapia")
    Call<ContactResponse> contacapia(@Field("data") String data);

    @FormUrlEncoded
    @POST("howtolay")
    Call<HowResponse> howtolay(@Field("data") String data);

    @FormUrlEncoded
    @POST("gtbanner")
    Call<SlideResponse> gtbanner(@Field("data") String data);

    // markets, rates and charts

    @FormUrlEncoded
    @POST("getgameist")
    Call<GameResponse> getgameist(@Field("data") String data);

    @FormUrlEncoded
    @POST("gamerateapi")
    Call<GameRateResponse> gamerateapi(@Field("data") String data);

    /**
     * Charts are requested by a gameId field, unlike the starline chart, which sends "data".
     */
    @FormUrlEncoded
    @POST("chartapi")
    Call<ChartResponse> chartapi(@Field("gameId") String gameId);

    // digit and panna lists

    @FormUrlEncoded
    @POST("singlelistapi")
    Call<SinglelistResponse> singlelistapi(@Field("data") String data);

    /**
     * All five list endpoints answer with PannaResponse, so every list parses with the same model.
     */
    @FormUrlEncoded
    @POST("digitlisttapi")
    Call<PannaResponse> digitlisttapi(@Field("data") String data);

    @FormUrlEncoded
    @POST("singlePannaList")
    Call<PannaResponse> singlePannaList(@Field("data") String data);

    @FormUrlEncoded
    @POST("doublePannaList")
    Call<PannaResponse> doublePannaList(@Field("data") String data);

    @FormUrlEncoded
    @POST("triplePannaList")
    Call<PannaResponse> triplePannaList(@Field("data") String data);

    @FormUrlEncoded
    @POST("pannaslistapi")
    Call<PannaResponse> pannaslistapi(@Field("data") String data);

    // bids: a JSON body {data: [bid, ...], userId, gameId}

    @POST("singleDigitBid_v2")
    Call<SingleDigitResponse> singleDigitBid_v2(@Body JSONObject body);

    /**
     * The _v2 bid calls send the whole JSONObject as the request body, and the caller must build
     * it in the shape noted above. All of them answer with SingleDigitResponse except
     * singlePannaBid_v2.
     */
    @POST("jodiDigitBid_v2")
    Call<SingleDigitResponse> jodiDigitBid_v2(@Body JSONObject body);

    /**
     * singlePannaBid_v2 is the only _v2 bid with its own response type, SinglePanna.
     */
    @POST("singlePannaBid_v2")
    Call<SinglePanna> singlePannaBid_v2(@Body JSONObject body);

    @POST("doublePannaBid_v2")
    Call<SingleDigitResponse> doublePannaBid_v2(@Body JSONObject body);

    @POST("triplePannaBid_v2")
    Call<SingleDigitResponse> triplePannaBid_v2(@Body JSONObject body);

    @POST("halfSangamBid_v2")
    Call<SingleDigitResponse> halfSangamBid_v2(@Body JSONObject body);

    @POST("fullSangamBid_v2")
    Call<SingleDigitResponse> fullSangamBid_v2(@Body JSONObject body);

    // bids: one bid a call

    @Multipart
    @POST("singledigitgame")
    Call<SingleDigitResponse> singledigitgame(@PartMap Map<String, RequestBody> map);

    /**
     * The part-map bid calls send one bid's fields per request, and each caller chooses the part
     * names.
     */
    @Multipart
    @POST("jodiDigitBid")
    Call<SingleDigitResponse> jodiDigitBid(@PartMap Map<String, RequestBody> map);

    /**
     * This has the same name and path as the JSON triplePannaBid_v2 above. The two are Java
     * overloads told apart by argument type, a part map here and a JSONObject there, and both POST
     * to triplePannaBid_v2.
     */
    @Multipart
    @POST("triplePannaBid_v2")
    Call<SingleDigitResponse> triplePannaBid_v2(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("halfSangamBid")
    Call<SingleDigitResponse> halfSangamBid(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("fullSangamBid")
    Call<SingleDigitResponse> fullSangamBid(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("singlePannaBid")
    Call<SingleDigitResponse> singlePannaBid(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("doublePannaBid")
    Call<SingleDigitResponse> doublePannaBid(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("triplePannaBid")
    Call<SingleDigitResponse> triplePannaBid(@PartMap Map<String, RequestBody> map);

    // histories: userId, from_date, to_date

    @Multipart
    @POST("bidHistory")
    Call<BidHistoryResponse> bidHistory(@PartMap Map<String, RequestBody> map);

    /**
     * Main and starline bid and win histories all answer with BidHistoryResponse. That shared type
     * is what lets HistoryFragment reuse the starline bid history screen and swap only the call.
     */
    @Multipart
    @POST("winhistoryapi")
    Call<BidHistoryResponse> winhistoryapi(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("starLineBidHistory")
    Call<BidHistoryResponse> starLineBidHistory(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("starLineWinHistory")
    Call<BidHistoryResponse> starLineWinHistory(@PartMap Map<String, RequestBody> map);

    // starline

    @FormUrlEncoded
    @POST("strlineapi")
    Call<StarlineResponse> strlineapi(@Field("data") String data);

    /**
     * Starline rates parse into the same GameRateResponse as the main market rates.
     */
    @FormUrlEncoded
    @POST("stargamerateapi")
    Call<GameRateResponse> stargamerateapi(@Field("data") String data);

    @FormUrlEncoded
    @POST("starlinechaert")
    Call<StarlineChartResponse> starlinechaert(@Field("data") String data);

    // wallet and funds

    @FormUrlEncoded
    @POST("wallerlist")
    Call<WalletHistoryResponse> wallerlist(@Field("userId") String userId);

    /**
     * Response here is the model class imported from model.upilist, not Retrofit's Response.
     */
    @FormUrlEncoded
    @POST("upilist")
    Call<Response> upilist(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("addUpiMethode")
    Call<UpiListResponse> addUpiMethode(@Field("data") String data);

    @FormUrlEncoded
    @POST("addFundApi")
    Call<AddFundResponse> addFundApi(@Field("userId") String userId, @Field("amount") String amount,
                                     @Field("orderId") String orderId, @Field("remark") String remark,
                                     @Field("transactionId") String transactionId);

    /**
     * Combines a part map with one extra file part, receipt. That part carries its own name and
     * headers, which the caller sets when building the MultipartBody.Part.
     */
    @Multipart
    @POST("uploadPaymentReceipt")
    Call<AddFundPointQRResponse> uploadPaymentReceipt(@PartMap Map<String, RequestBody> map,
                                                      @Part MultipartBody.Part receipt);

    /**
     * WithdrawalPointFragment sends the parts userId, amount and method here, where method is one
     * of payTm, phonePe or googlePay.
     */
    @Multipart
    @POST("withdrawPoint")
    Call<WithdrawPointResponse> withdrawPoint(@PartMap Map<String, RequestBody> map);

    /**
     * WithdrawalPointFragment posts only userId here and reads back the saved PayTm, PhonePe and
     * Google Pay numbers.
     */
    @Multipart
    @POST("getacoundd")
    Call<MethodsResponse> getacoundd(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("fetchName")
    Call<FetchNameModel> fetchName(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("checkTransferPoint")
    Call<CheckTransferResponse> checkTransferPoint(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("transferPoint")
    Call<TransferResponse> transferPoint(@PartMap Map<String, RequestBody> map);

    // payout methods

    @Multipart
    @POST("savepaytmdetails")
    Call<SaveMethodResponse> savepaytmdetails(@PartMap Map<String, RequestBody> map);

    /**
     * The three wallet savers and savedetails all answer with SaveMethodResponse; bankdetails
     * answers with BankResponse instead.
     */
    @Multipart
    @POST("savephonerepapi")
    Call<SaveMethodResponse> savephonerepapi(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("savegoogledetails")
    Call<SaveMethodResponse> savegoogledetails(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("savedetails")
    Call<SaveMethodResponse> savedetails(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("bankdetails")
    Call<BankResponse> bankdetails(@PartMap Map<String, RequestBody> map);
}
