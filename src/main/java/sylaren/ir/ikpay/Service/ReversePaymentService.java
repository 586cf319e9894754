/*
 * Asks the server to reverse a payment and returns its raw, unparsed reply. The constructor stores
 * the reference number and terminal id. reverse() joins them after "reverse~" with "~", passes
 * them through TripleDes.encryptCBCHEX and sends a GET to Invariants.url.
 */
package sylaren.ir.ikpay.Service;

import android.util.Log;

import sylaren.ir.ikpay.Security.TripleDes;
import sylaren.ir.ikpay.Utility.Invariants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ReversePaymentService {

    private String url = "";
    private String terminalId;
    private  String referenceNumber;
    public ReversePaymentService(String referenceNumber,String terminalId){
        this.referenceNumber=referenceNumber;
        this.terminalId=terminalId;
    }
    public String reverse()
    {
        url = Invariants.url+TripleDes.encryptCBCHEX(("reverse~" + referenceNumber + "~" + terminalId).getBytes());

        String stringResponse = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpget = new HttpGet(url);
            HttpResponse jsonResponse = httpclient.execute(httpget);

            stringResponse = EntityUtils.toString(jsonResponse.getEntity());
            httpclient.getConnectionManager().shutdown();


        } catch (Exception e) {
            // On failure the exception is only logged and null is returned, so callers must handle
            // a null reply.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }

        return stringResponse;
    }
}
