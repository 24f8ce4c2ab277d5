/*
 * Shows the settings screen built from the ajustes preference XML. That screen holds the dollar
 * rate, stored under the key dollar_value, which the cart uses to show converted prices.
 */
package co.EldaRia.Yugiprice;

import android.os.Bundle;
import android.preference.PreferenceActivity;

///////////////////////////////////////
////// AJUSTES: VALOR DEL DOLAR ("dollar_value") PARA LOS PRECIOS CONVERTIDOS /////////
/////////////////////////////////////////////////////

public class Ajustes extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ajustes);
    }
}
