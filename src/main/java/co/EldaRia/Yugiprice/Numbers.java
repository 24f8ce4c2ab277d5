/*
 * Asks for the amount to add to or subtract from one player's points and returns it as an activity
 * result. The caller's extras pick the player, the operation (1 adds, anything else subtracts) and
 * the current points. Those points come from PP1 or PP2 and default to 8000, so the screen shows
 * for example 8000 -. Accepting a number returns player, operacion and cantidad with RESULT_OK and
 * closes the screen.
 */
package co.EldaRia.Yugiprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

///////////////////////////////////////
////// ENTRADA DE LA CANTIDAD A SUMAR (operacion 1) O RESTAR (operacion 2) /////////
////// A LOS PUNTOS DEL JUGADOR DADO; DEVUELVE EL RESULTADO A LIFEPOINTS //////////////
/////////////////////////////////////////////////////

public class Numbers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numbers);

        final int player = getIntent().getIntExtra("player", 1);
        final int operacion = getIntent().getIntExtra("operacion", 1);
        // Only the key for this player is read, so the caller need pass only one of PP1 and PP2.
        int puntos = getIntent().getIntExtra(player == 1 ? "PP1" : "PP2", 8000);

        TextView actual = (TextView) findViewById(R.id.puntosActuales);
        actual.setText(puntos + (operacion == 1 ? " +" : " -"));

        final EditText numero = (EditText) findViewById(R.id.numero);
        findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the screen open and marks the error, and nothing is
                // returned.
                if (!numero.getText().toString().isEmpty()) {
                    Intent resultado = new Intent();
                    resultado.putExtra("player", player);
                    // player and operacion are sent back unchanged so the receiver knows whose
                    // points to change and in which direction.
                    resultado.putExtra("operacion", operacion);
                    resultado.putExtra("cantidad", Integer.parseInt(numero.getText().toString()));
                    setResult(RESULT_OK, resultado);
                    finish();
                } else {
                    numero.setError(getResources().getString(R.string.llene));
                }
            }
        });
    }
}
