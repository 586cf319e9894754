/*
 * Sends a card payment built from the shared Invariants.paymentRequest and maps the reply to a
 * PaymentResponse. pay() joins nine request fields after "pay~" with "~" and passes them through
 * TripleDes.encryptCBCHEX. It stores the result, appended to Invariants.url, in the url field and
 * sends a GET. The body is split the same way as in the lookup services. A non-00 answer keeps the
 * server's own numeric code and message, while malformed replies and exceptions get -1 and the
 * fetch_data_problem string.
 */
package sylaren.ir.ikpay.Service;

import android.content.Context;
import android.util.Log;

import sylaren.ir.ikpay.Model.ErrorModel;
import sylaren.ir.ikpay.Model.PaymentResponse;
import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Security.TripleDes;
import sylaren.ir.ikpay.Utility.Invariants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PaymentService {
    private String url = "";
    private Context context;

    public PaymentService(Context context) {
        this.context = context;
    }

    public PaymentResponse pay(String pin2) {

        try {
            // The nine values are joined in a fixed order with "~" as the only separator, so a
            // value containing "~" shifts every later field.
            String encryptedParameters  = TripleDes.encryptCBCHEX(
                    (
                            "pay~" + Invariants.paymentRequest.getReferenceNumber() + "~" +
                            Invariants.paymentRequest.getPhoneNumber() + "~" +
                            Invariants.paymentRequest.getCardId() + "~" +
                            Invariants.paymentRequest.getCardIndex() + "~" +
                            Invariants.paymentRequest.getType() + "~" +
                            Invariants.paymentRequest.getPin2() + "~" +
                            Invariants.paymentRequest.getTerminalId() + "~" +
                            Invariants.paymentRequest.getAmount() + "~" +
                            Invariants.paymentRequest.getPaymentId()
                    ).getBytes()
            );

            url = Invariants.url+encryptedParameters;
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        PaymentResponse paymentResponse = new PaymentResponse();

        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpget = new HttpGet(url);
            HttpResponse msgResponse = httpclient.execute(httpget);
            String serverPayloadActualMessage = EntityUtils.toString(msgResponse.getEntity());
            httpclient.getConnectionManager().shutdown();
            // An empty answer splits into one part, so it is an error like any other malformed one.
            serverPayloadActualMessage = serverPayloadActualMessage.replace("{", "");
            serverPayloadActualMessage = serverPayloadActualMessage.replace("}", "");

            String[] payloadParts = serverPayloadActualMessage.split(",");

            // Exactly four parts are needed, so a comma inside the message or the date lands in
            // the else branch with code -1.
            if(payloadParts.length == 4)
            {
                // The code is kept as text here, and Integer.parseInt below turns "00" into 0 and
                // "51" into 51. A non-numeric code throws, and the catch reports -1.
                String code      = payloadParts[0].split(":")[1].replace("\"", "");
                String message   = payloadParts[1].replace("\"", "").replace("Message:","");
                String dateTime  = payloadParts[2].replace("\"", "").replace("PersianDateTime:","").replace("\\", "");
                String refNumber = payloadParts[3].replace("\"", "").replace("ReferenceNumber:","");
                // Only the exact string 00 counts as success, so "0" would parse to 0 yet still
                // take the error branch.
                if(code.equals("00"))
                {
                    paymentResponse.setCode(Integer.parseInt(code));
                    paymentResponse.setMessage(message);
                    paymentResponse.setErrorModel(null);
                    // The track code comes from the ReferenceNumber part and is set only on
                    // success.
                    paymentResponse.setTrackCode(refNumber);
                }
                else
                {
                    // A declined payment carries the server's code and message both on the
                    // response and in its error model.
                    ErrorModel error = new ErrorModel();
                    paymentResponse.setCode(Integer.parseInt(code));
                    paymentResponse.setMessage(message);
                    error.setCode(Integer.parseInt(code));
                    error.setMessage(message);
                    paymentResponse.setErrorModel(error);
                }

            }
            else
            {
                ErrorModel error = new ErrorModel();
                error.setCode(-1);
                error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
                // The response code matches the error model here as well, so getCode() alone shows
                // the failure.
                paymentResponse.setCode(-1);
                paymentResponse.setErrorModel(error);
            }

        } catch (Exception e) {
            // Reached on network errors, on a first part with no colon and on a non-numeric code.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
            ErrorModel error = new ErrorModel();
            error.setCode(-1);
            error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
            paymentResponse.setCode(-1);
            paymentResponse.setErrorModel(error);
        }

        return paymentResponse;
    }
}
