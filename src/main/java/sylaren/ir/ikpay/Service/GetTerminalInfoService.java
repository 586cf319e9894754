/*
 * Looks up the terminal named by Invariants.terminalInfoRequest and fills a TerminalInfoResponse
 * with its id, merchant and name. getInfo() sends "info~" plus the terminal code, passed through
 * TripleDes.encryptCBCHEX, as a GET to Invariants.url. It reads the reply with the same brace
 * strip, comma split and four-part check as the card list service. Any failure gives an ErrorModel
 * with code -1 and the fetch_data_problem string.
 */
package sylaren.ir.ikpay.Service;

import android.content.Context;

import sylaren.ir.ikpay.Model.ErrorModel;
import sylaren.ir.ikpay.Model.TerminalInfoResponse;
import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Security.TripleDes;
import sylaren.ir.ikpay.Utility.Invariants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetTerminalInfoService {
    private String url = "";
    private Context context;

    public GetTerminalInfoService(Context context) {
        this.context = context;
    }

    public TerminalInfoResponse getInfo() {
        TerminalInfoResponse response = new TerminalInfoResponse();

        // This runs before the try, so Invariants.terminalInfoRequest must be set, or the
        // exception reaches the caller.
        url = Invariants.url+TripleDes.encryptCBCHEX(("info~" + Invariants.terminalInfoRequest.getTerminalCode()).getBytes());
        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpget = new HttpGet(url);
            HttpResponse terminalInfoResponse = httpclient.execute(httpget);

            String terminalPayloadContent = EntityUtils.toString(terminalInfoResponse.getEntity());
            httpclient.getConnectionManager().shutdown();
            if (!terminalPayloadContent.equals("")) {
                terminalPayloadContent = terminalPayloadContent.replace("{", "");
                terminalPayloadContent = terminalPayloadContent.replace("}", "");

                String[] terminalInfoMessageParts = terminalPayloadContent.split(",");
                // Only the code and message parts are read, but the reply must still split into
                // exactly four parts.
                if (terminalInfoMessageParts.length == 4) {
                    String errorCode = terminalInfoMessageParts[0].split(":")[1].replace("\"", "");
                    String infoList = terminalInfoMessageParts[1].replace("\"", "").replace("Message:", "");

                    // The message is caret-separated: field 0 is the terminal id, field 1 the
                    // merchant and field 2 the name.
                    String[] terminalInfo = infoList.split("\\^");
                    if (errorCode.equals("00")) {
                        // A message with fewer than three fields throws here, and the catch
                        // reports the generic error. On success the error model is not touched.
                        response.setName(terminalInfo[2]);
                        response.setTerminalId(terminalInfo[0]);
                        response.setMerchant(terminalInfo[1]);
                    } else {
                        ErrorModel error = new ErrorModel();
                        error.setCode(-1);
                        error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
                        response.setErrorModel(error);
                    }

                } else {
                    ErrorModel error = new ErrorModel();
                    error.setCode(-1);
                    error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
                    response.setErrorModel(error);
                }
            } else {
                ErrorModel error = new ErrorModel();
                error.setCode(-1);
                error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
                response.setErrorModel(error);
            }
        } catch (Exception e) {
            // Every exception becomes the same -1 error, and nothing is logged.
            ErrorModel error = new ErrorModel();
            error.setCode(-1);
            error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
            response.setErrorModel(error);
        }

        return response;
    }
}
