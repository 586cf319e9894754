/*
 * Fetches the saved cards for Invariants.mobileNumber and turns the reply into a
 * GetCardListResponse. getInfo() sends "cardlist~" plus the number, passed through
 * TripleDes.encryptCBCHEX, as a GET to Invariants.url. It then parses the body by hand: it strips
 * the braces, splits on commas into four parts and reads the code, message, date and reference
 * from them. Every failure path, including an exception, sets an ErrorModel with code -1 and the
 * fetch_data_problem string, and success sets it to null.
 */
package sylaren.ir.ikpay.Service;

import android.content.Context;
import android.util.Log;

import sylaren.ir.ikpay.Model.Card;
import sylaren.ir.ikpay.Model.ErrorModel;
import sylaren.ir.ikpay.Model.GetCardListResponse;
import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Security.TripleDes;
import sylaren.ir.ikpay.Utility.Invariants;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetCardListService {
    private String url = "";
    /**
     * Used only to read the fetch_data_problem string resource for error messages.
     */
    private Context context;
    public GetCardListService(Context context) {
        this.context = context;
    }
    public GetCardListResponse getInfo()
    {
        url = Invariants.url+TripleDes.encryptCBCHEX(("cardlist~" + Invariants.mobileNumber).getBytes());
        GetCardListResponse response = new GetCardListResponse();

        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpget = new HttpGet(url);
            HttpResponse jsonResponse = httpclient.execute(httpget);

            String stringResponse = EntityUtils.toString(jsonResponse.getEntity());
            httpclient.getConnectionManager().shutdown();
            // An empty body gets the same -1 error as a malformed one.
            if(!stringResponse.equals(""))
            {
                stringResponse = stringResponse.replace("{","");
                stringResponse = stringResponse.replace("}","");

                // Exactly four parts are required, so a comma inside any value adds a part and
                // sends the reply to the error branch.
                String[] cardMessageParts = stringResponse.split(",");
                if(cardMessageParts.length == 4)
                {
                    // Takes the text after the first colon of the first part, so "Code":"00" gives
                    // 00 once the quotes are dropped. A part with no colon throws and ends in the
                    // catch.
                    String code = cardMessageParts[0].split(":")[1].replace("\"", "");
                    String messageList= cardMessageParts[1].replace("\"", "").replace("Message:", "");
                    // Backslashes are removed after the quotes, so an escaped slash \/ in the date
                    // comes out as /.
                    String dateTime     = cardMessageParts[2].replace("\"", "").replace("PersianDateTime:", "").replace("\\","");
                    String refNumber    = cardMessageParts[3].replace("\"", "").replace("ReferenceNumber:", "");


                    if(code.equals("00"))
                    {
                        // Cards are separated by colons inside the message, and each entry holds
                        // caret-separated fields.
                        String[] cardsInfo = messageList.split(":");
                        // The list is created before the branch, so add() in the loop always has a
                        // list to fill.
                        response.setCards(new ArrayList<Card>());
                        // When the first entry is nocard, the result is an empty list with the
                        // date and reference still set.
                        if(cardsInfo[0].equals("nocard"))
                        {
                            response.setCards(new ArrayList<Card>());
                            response.setPersianDateTime(dateTime);
                            response.setErrorModel(null);
                            response.setReferenceNumber(refNumber);
                        }
                        else
                        {
                            Card temp;
                            for(int i = 0; i<cardsInfo.length; i++)
                            {
                                // index^type^first6^last4^bank^id
                                String[] cardparts = cardsInfo[i].split("\\^");
                                temp = new Card();
                                // An entry with fewer than six fields throws
                                // ArrayIndexOutOfBoundsException, and the catch turns it into the
                                // -1 error. Cards added before it stay in the list.
                                temp.setCardIndex(cardparts[0]);
                                temp.setCardType(cardparts[1]);
                                temp.setCardNumber6first(cardparts[2]);
                                temp.setCardNumber4last(cardparts[3]);
                                temp.setRelatedBank(cardparts[4]);
                                temp.setCardId(cardparts[5]);
                                response.getCards().add(temp);
                            }
                            response.setPersianDateTime(dateTime);
                            response.setErrorModel(null);
                            response.setReferenceNumber(refNumber);
                        }
                    }
                    else
                    {
                        // Any code other than 00 is reported as the generic error, and the
                        // server's message and reference are not copied.
                        ErrorModel error = new ErrorModel();
                        error.setCode(-1);
                        error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
                        response.setErrorModel(error);
                    }

                }
                else
                {
                    ErrorModel error = new ErrorModel();
                    error.setCode(-1);
                    error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
                    response.setErrorModel(error);
                }
            }
            else
            {
                ErrorModel error = new ErrorModel();
                error.setCode(-1);
                error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
                response.setErrorModel(error);
            }

        } catch (Exception e) {
            // Reached on network failures and also on parse failures, such as a missing colon or
            // too few card fields.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
            ErrorModel error = new ErrorModel();
            error.setCode(-1);
            error.setMessage(context.getResources().getString(R.string.fetch_data_problem));
            response.setErrorModel(error);
        }


        return response;
    }
}
