/*
 * Holds one saved card row of a list: its database id, the card data copied from a search result,
 * an integer quantity and the id of the Lista that owns it.
 */
package co.EldaRia.entidades;

/**
 * Carta guardada en una lista, con su cantidad.
 */
public class Item {

	private int idItem;
	private String nombre;
	private String expansion;
	/**
	 * The price stays as text such as $2.50, the same as in Carta.
	 */
	private String precio;
	private String imagen;
	/**
	 * Stored as an int here, though MainActivity passes it to InsertarItem as a string.
	 */
	private int cantidad;
	private int idLista;
	private String link;

	public Item(int idItem, String nombre, String expansion, String precio, String imagen, int cantidad,
			int idLista, String link) {
		this.idItem = idItem;
		this.nombre = nombre;
		this.expansion = expansion;
		this.precio = precio;
		this.imagen = imagen;
		this.cantidad = cantidad;
		this.idLista = idLista;
		this.link = link;
	}

	public String getNombre() {
		return nombre;
	}

	public String getExpansion() {
		return expansion;
	}

	public String getPrecio() {
		return precio;
	}

	public String getImagen() {
		return imagen;
	}

	public int getCantidad() {
		return cantidad;
	}

	public int getIdLista() {
		return idLista;
	}

	public String getLink() {
		return link;
	}
}
