/*
 * Home screen that wires each of its five buttons to start a different activity: search, lists,
 * cart, life points and settings.
 */
package co.EldaRia.Yugiprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

///////////////////////////////////////
////// PANTALLA DE INICIO: ABRE CADA PANTALLA DE LA APP /////////
/////////////////////////////////////////////////////

public class Inicio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        abrirCon(R.id.btnBuscar, MainActivity.class);
        abrirCon(R.id.btnListas, Listas.class);
        abrirCon(R.id.btnCarrito, Carrito.class);
        abrirCon(R.id.btnLifePoints, LifePoints.class);
        abrirCon(R.id.btnAjustes, Ajustes.class);
    }

    //EL BOTON ABRE LA PANTALLA DADA
    private void abrirCon(int idBoton, final Class<?> pantalla) {
        // pantalla is final so the anonymous listener can capture it. Each click starts that
        // activity with an explicit intent built from this screen, so no intent filters are
        // involved.
        findViewById(idBoton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Inicio.this, pantalla));
            }
        });
    }
}
