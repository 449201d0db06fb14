/*
 * Sends the purchase form saved in the activity's preferences to a remote API in the background
 * and reports the result back to the AmountActivity. onPreExecute shows a progress dialog on the
 * UI thread. doInBackground builds a JSON body from a fixed list of preference keys and posts it.
 * onPostExecute closes the dialog and routes on the outcome: status 200 goes to processSuccess,
 * 422 goes to processError, and any other status or no response at all goes to
 * errorDuringSubmission. Both handlers parse the body through getJsonObjectFromHttpResponse, which
 * returns null on any failure, so their catch blocks also cover an unreadable body.
 */
package br.com.sytefen.sytefen;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SubmitPurchaseToApiTask extends AsyncTask<Void, Void, HttpResponse> {

    private ProgressDialog progressDialog;
    private AmountActivity activity;

    public SubmitPurchaseToApiTask(AmountActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait), activity.getString(R.string.informing_lawyers), true);
        progressDialog.setCancelable(true);

    }

    @Override
    protected HttpResponse doInBackground(Void... params) {
        HttpResponse response;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            // The base URL comes from the "sytefen.api" system property and falls back to a
            // default when that property is unset; the purchases path is always appended.
            HttpPost post = new HttpPost(System.getProperty("sytefen.api", "https://purchases-api.example") + "/api/v1/purchases");
            post.setHeader("Content-type", "application/json");

            SharedPreferences sp = activity.preferences;

            List<String> keys = Arrays.asList( "api_token", "person", "name", "cpf", "street", "street_number",
                                                "complemento", "neighbourhood", "city", "uf", "cep", "phone_area_code",
                                                "phone", "number_plate", "notification_number", "ait_number", "date",
                                                "time", "fine_type", "error_type", "description", "fine_photo_url",
                                                "car_document_photo_url", "driver_licence_photo_url",  "signature_image_url", "optional_photo_url");

            JSONObject json = new JSONObject();
            for (String key : keys) {
                // A key that is missing from the preferences is sent as an empty string, so every
                // listed key is always present in the body.
                json.put(key, sp.getString(key, ""));
            }
            // This is written after the loop, so it would replace a "device" entry if one were
            // ever added to the key list.
            json.put("device", "Android v2");

            // The body is encoded as UTF-8 so that non-ASCII form values, such as accented names
            // or addresses, reach the server intact.
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            post.setEntity(stringEntity);

            response = httpClient.execute(post);
        } catch (Exception e) {
            Log.d("exception", e.toString());
            // Any failure while building or sending the request becomes null, which onPostExecute
            // reports as the generic error.
            response = null;
        }

        return response;
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        Log.d("on post execute", "api task");

        // The dialog is dismissed before any branching, so every outcome closes it.
        progressDialog.dismiss();

        // request failed before any response arrived
        if (result == null) {
            activity.errorDuringSubmission(activity.getString(R.string.something_went_wrong));
            return;
        }

        int returnCode = result.getStatusLine().getStatusCode();

        if (returnCode == 200) {
            processSuccess(result);
        } else if (returnCode == 422) { //422 is unprocessable_entity
            processError(result);
        } else {
            activity.errorDuringSubmission(activity.getString(R.string.something_went_wrong));
        }
    }

    private void processSuccess(HttpResponse result) {
        JSONObject jsonResponseObject = getJsonObjectFromHttpResponse(result);

        try {
            Log.d("json", jsonResponseObject.toString());

            // These casts need exact types: a customer id parsed as a Long or a Double throws
            // ClassCastException and ends in the generic error; a valid Integer such as 42 is
            // passed on as "42".
            String moipOrderId = (String) jsonResponseObject.get("moip_order_id");
            int sytefenCustomerId = (Integer) jsonResponseObject.get("sytefen_customer_id");
            String moipCustomerId = (String) jsonResponseObject.get("moip_customer_id");

            activity.submissionCompleted(moipOrderId, moipCustomerId, Integer.toString(sytefenCustomerId));
        } catch (Exception e) {
            // Also a body that is no JSON object (null here) or a field of another type.
            activity.errorDuringSubmission(activity.getString(R.string.something_went_wrong));
        }
    }

    private void processError(HttpResponse result) {
        JSONObject jsonObjectFromHttpResponse = getJsonObjectFromHttpResponse(result);
        try {
            // This expects a body shaped like {"errors":{"email":["msg"]}} and shows only the
            // first message; any other 422 body falls through to the generic error.
            String errorMessage = jsonObjectFromHttpResponse.getJSONObject("errors").getJSONArray("email").get(0).toString();
            activity.errorDuringSubmission(errorMessage);
        } catch (Exception e) {
            activity.errorDuringSubmission(activity.getString(R.string.something_went_wrong));
        }
    }

    private JSONObject getJsonObjectFromHttpResponse(HttpResponse result) {
        JSONObject jsonResponseObject;

        // Try-with-resources closes the reader, and with it the response stream, even when reading
        // or parsing fails.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(result.getEntity().getContent(), "UTF-8"))) {
            StringBuilder stringBuilder = new StringBuilder();

            String bufferedStrChunk;

            while((bufferedStrChunk = bufferedReader.readLine()) != null){
                stringBuilder.append(bufferedStrChunk).append("\n");
            }
            // nextValue can also return a JSONArray or a plain value; the cast then throws and the
            // method returns null.
            jsonResponseObject = (JSONObject) new JSONTokener(stringBuilder.toString()).nextValue();
        } catch (Exception e) {
            Log.d("exception", e.toString());
            jsonResponseObject = null;
        }

        return jsonResponseObject;
    }
}
