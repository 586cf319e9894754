/*
 * Wipes local user data. It deletes the stored user info, drops and recreates every table through
 * DaoMaster, then notifies listeners with the event given to run. run only builds the object;
 * clearAllInfo does the work.
 */
package ir.dranelia.esaj.Operations;

import ir.dranelia.esaj.Structures.DaoMaster;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.iBHelper.MyApplication;

public class Logout {

    private MyApplication app = MyApplication.getInstance();
    private EventList logout_response;

    private Logout(EventList logout_response) {
        this.logout_response = logout_response;

    }

    public static Logout run(EventList response) {
        return new Logout(response);
    }


    public void clearAllInfo() {
        app.delUserInfo();
        DaoMaster.dropAllTables(app.getDaoSession().getDatabase(), true);
        DaoMaster.createAllTables(app.getDaoSession().getDatabase(), true);

        app.notifyListener(logout_response, null);
    }


}
