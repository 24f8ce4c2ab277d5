/*
 * Holds a saved list's id, the name shown to the user and an integer icono, all set once by the
 * constructor.
 */
package co.EldaRia.entidades;

/**
 * Lista de cartas guardada por el usuario.
 */
public class Lista {

	private int idLista;
	private String nombreLista;
	private int icono;

	public Lista(int idLista, String nombreLista, int icono) {
		this.idLista = idLista;
		this.nombreLista = nombreLista;
		this.icono = icono;
	}

	public int getIdLista() {
		return idLista;
	}

	public String getNombreLista() {
		return nombreLista;
	}
}
