/*
 * Immutable holder for one search result. Every field is text, including the price, which keeps
 * its source format such as $3.25.
 */
package co.EldaRia.entidades;

/**
 * Carta encontrada en la busqueda de precios.
 */
public class Carta {

	private String nombre;
	private String expansion;
	private String precio;
	private String imagen;
	private String link;
	/**
	 * stock is null when the search reply had no stock field.
	 */
	private String stock;

	public Carta(String nombre, String expansion, String precio, String imagen, String link, String stock) {
		this.nombre = nombre;
		this.expansion = expansion;
		this.precio = precio;
		this.imagen = imagen;
		this.link = link;
		this.stock = stock;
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

	public String getLink() {
		return link;
	}

	public String getStock() {
		return stock;
	}
}
