/*
 * Asks the server to save the card at the card index of Invariants.paymentRequest for
 * Invariants.mobileNumber, and reduces the reply to a "code~message" string. save() builds
 * "savecard~" plus those values, passes it through TripleDes.encryptCBCHEX, appends it to
 * Invariants.url and sends a GET. It parses the body the same way as the other services in this
 * package.
 */
package sylaren.ir.ikpay.Service;

import android.content.Context;
import android.util.Log;

import sylaren.ir.ikpay.Security.TripleDes;
import sylaren.ir.ikpay.Utility.Invariants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SaveCardService {

    private String url = "";
    private Context context;
    /**
     * Returned when no four-part reply is parsed: an empty body, the wrong part count or any
     * exception. It lives on the instance and save() only overwrites it, so a value from an
     * earlier call on the same object stays until a new four-part reply arrives.
     */
    private String response = "-1~عدم پاسخگویی از سمت سرور";
    public SaveCardService(Context context){
        this.context=context;
    }
    public String save()
    {
        // This runs before the try, so Invariants.paymentRequest must be set before save() is
        // called.
        url = Invariants.url+TripleDes.encryptCBCHEX(("savecard~" + Invariants.mobileNumber+ "~" + Invariants.paymentRequest.getCardIndex()).getBytes());


        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpget = new HttpGet(url);
            HttpResponse jsonResponse = httpclient.execute(httpget);

            String stringResponse = EntityUtils.toString(jsonResponse.getEntity());
            httpclient.getConnectionManager().shutdown();
            if(!stringResponse.equals(""))
            {
                stringResponse = stringResponse.replace("{","");
                stringResponse = stringResponse.replace("}","");

                String[] cardMessageParts = stringResponse.split(",");
                if(cardMessageParts.length == 4)
                {
                    String code = cardMessageParts[0].split(":")[1].replace("\"", "");
                    String message= cardMessageParts[1].replace("\"", "").replace("Message:", "");
                    String dateTime     = cardMessageParts[2].replace("\"", "").replace("PersianDateTime:", "").replace("\\","");
                    String refNumber    = cardMessageParts[3].replace("\"", "").replace("ReferenceNumber:", "");

                   //Code~Message
                    this.response= code+"~"+message;



                }
            }

        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));

        }

        return this.response;
    }
}
