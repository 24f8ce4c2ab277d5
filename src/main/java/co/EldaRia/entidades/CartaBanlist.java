/*
 * Value holder for one banlist entry whose name, restriction, note, date and integer type are set
 * only by the constructor.
 */
package co.EldaRia.entidades;

/**
 * Carta de la banlist con su restriccion.
 */
public class CartaBanlist {

	private String nombre;
	private String restriccion;
	private String observacion;
	private String fecha;
	private int tipo;

	public CartaBanlist(String nombre, String restriccion, String observacion, String fecha, int tipo) {
		this.nombre = nombre;
		this.restriccion = restriccion;
		this.observacion = observacion;
		this.fecha = fecha;
		this.tipo = tipo;
	}
}
