/*
 * Keeps the duel state for two players, each starting at 8000 points, and shows it through a
 * FragmentLifePoints placed in the container view. Point changes arrive as activity results with
 * request code 1. Each result updates the chosen player's total and appends a line such as 8000 -
 * 500 = 7500 to that player's log. It then replaces the fragment so the fragment is built again
 * from the new values. Getters and setters expose the totals, the previous totals and the logs.
 */
package co.EldaRia.Yugiprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.EldaRia.fragments.FragmentLifePoints;

import java.util.ArrayList;

///////////////////////////////////////
////// CONTADOR DE PUNTOS DE VIDA DEL DUELO: GUARDA LOS PUNTOS /////////
////// Y EL LOG DE CADA JUGADOR PARA SUS FRAGMENTS //////////////
/////////////////////////////////////////////////////

public class LifePoints extends AppCompatActivity {

    /**
     * Current totals, held only in memory in these fields. Both start at 8000.
     */
    private int puntosPlayer1 = 8000;
    private int puntosPlayer2 = 8000;
    /**
     * Previous totals, reachable only through their accessors; the result handler here does not
     * change them.
     */
    private int puntosOldPlayer1 = 8000;
    private int puntosOldPlayer2 = 8000;
    /**
     * One text line per applied change for each player, oldest first. The getters return these
     * same list objects, so callers share them.
     */
    private ArrayList<String> logPlayer1 = new ArrayList<String>();
    private ArrayList<String> logPlayer2 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_points);
        mostrarPuntos();
    }

    //RESULTADO DE NUMBERS: APLICA EL CAMBIO AL JUGADOR, LO ANOTA EN SU LOG Y ANIMA EL CONTADOR
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes and canceled results are ignored, so the totals stay as
        // they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int cantidad = data.getIntExtra("cantidad", 0);
            // Missing extras default to adding to player 1. Any operacion other than 1 subtracts,
            // and any player other than 1 means player 2.
            boolean suma = data.getIntExtra("operacion", 1) == 1;
            boolean player1 = data.getIntExtra("player", 1) == 1;
            int antes = player1 ? puntosPlayer1 : puntosPlayer2;
            // There is no floor at zero: 300 - 500 gives -200, which is logged and stored as is.
            int nuevos = suma ? antes + cantidad : antes - cantidad;
            (player1 ? logPlayer1 : logPlayer2).add(antes + (suma ? " + " : " - ") + cantidad + " = " + nuevos);
            if (player1) {
                puntosPlayer1 = nuevos;
            } else {
                puntosPlayer2 = nuevos;
            }
            mostrarPuntos();
        }
    }

    private void mostrarPuntos() {
        // A new fragment replaces the old one each time under the tag FragmentLP, so what is shown
        // is rebuilt after every change. commit schedules the transaction instead of running it at
        // once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new FragmentLifePoints(), "FragmentLP").commit();
    }

    public int getPuntosPlayer1() {
        return puntosPlayer1;
    }

    public void setPuntosPlayer1(int puntosPlayer1) {
        this.puntosPlayer1 = puntosPlayer1;
    }

    public int getPuntosPlayer2() {
        return puntosPlayer2;
    }

    public void setPuntosPlayer2(int puntosPlayer2) {
        this.puntosPlayer2 = puntosPlayer2;
    }

    public int getPuntosOldPlayer1() {
        return puntosOldPlayer1;
    }

    public void setPuntosOldPlayer1(int puntosOldPlayer1) {
        this.puntosOldPlayer1 = puntosOldPlayer1;
    }

    public int getPuntosOldPlayer2() {
        return puntosOldPlayer2;
    }

    public void setPuntosOldPlayer2(int puntosOldPlayer2) {
        this.puntosOldPlayer2 = puntosOldPlayer2;
    }

    public ArrayList<String> getLogPlayer1() {
        return logPlayer1;
    }

    public ArrayList<String> getLogPlayer2() {
        return logPlayer2;
    }
}
