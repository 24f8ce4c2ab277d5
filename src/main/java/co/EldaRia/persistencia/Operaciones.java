package co.EldaRia.persistencia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.EldaRia.entidades.CartaBanlist;
import co.EldaRia.entidades.Item;
import co.EldaRia.entidades.Lista;

import java.util.LinkedList;
import java.util.List;

/**
 * Clase que permite consultar y almacenar informacion
 * en la base de datos local
 * 
 */
public class Operaciones {
	//CONSTANTES
	public static final String MENSAJE_OK = "OPERACION EXITOSA";
	public static final String MENSAJE_ERROR_DESCONOCIDO = "ERROR DESCONOCIDO";

	// ATRIBUTOS PRIVADOS
	private SQLiteDatabase db;
	public static String MENSAJE_PROPIO_DEL_METODO = "---";

	// CONSTRUCTORES
	public Operaciones(Context context) {
		db = Database.getInstance(context);
	}

	// ///////////////////////////////////////////////
	// METODOS PUBLICOS DE ALMACENAMIENTO EN LA BD
	// ///////////////////////////////////////////////

	/**
	 * Permite borrar los datos de la tabla que almacena la banlist
	 * 
	 * @return String con el mensaje a desplegar
	 */
	public String borrarBanlist() {
		Log.v("BORRAR", "BANLIST BORRADA");
		return borrarTabla("Banlist", true, true);
	}

	/**
	 * Permite almacenar una carta de la banlist
	 * 
	 * @param nombre
	 *            : nombre de la carta
	 * @param restriccion
	 *            : restriccionde la carta (prohibida, limitada, etc.)
	 * @param observacion
	 *            : Detalles de la carta
	 * @param fecha
	 *            : fecha de la restriccion
	 * @param tipo
	 *            : Tipo de restriccion (prohibida, limitada, etc.)
	 * @return String con el mensaje a desplegar
	 */
	public String InsertarCartaBanlist(String nombre, String restriccion, String observacion, String fecha, int tipo) {
		ContentValues valores = new ContentValues();
		valores.put("nombre", nombre);
		valores.put("restriccion", restriccion);
		valores.put("observacion", observacion);
		valores.put("fecha", fecha);
		valores.put("tipo", tipo);

		return insertar("Banlist", valores, true, true);
	}

	public String InsertarImageBanlist(String url) {
		ContentValues valores = new ContentValues();
		valores.put("url", url);

		return insertar("Images", valores, true, true);
	}

	/**
	 * Permite almacenar un item de una lista
	 * @param nombre
	 *            : nombre del item
	 * @param expansion
	 *            : expansion del item
	 * @param precio
	 *            : precio del item
	 * @param imagen
	 *            : imagen del item
	 * @param cantidad
	 *            : Cantidad del item en la lista
	 * @param idLista
	 *            : ID de la lista donde queda el item
	 * @param link
	 *            : link del item
	 * @return String con el mensaje a desplegar
	 */
	public String InsertarItem(String nombre, String expansion, String precio, String imagen, String cantidad,
			int idLista, String link) {
		ContentValues valores = new ContentValues();
		valores.put("nombre", nombre);
		valores.put("expansion", expansion);
		valores.put("precio", precio);
		valores.put("imagen", imagen);
		valores.put("cantidad", cantidad);
		valores.put("idLista", idLista);
		valores.put("link", link);

		return insertar("Item", valores, true, true);
	}

	public String InsertarLista(String nombreLista, int icono) {
		ContentValues valores = new ContentValues();
		valores.put("nombreLista", nombreLista);
		valores.put("icono", icono);

		return insertar("Lista", valores, true, true);
	}

	
	public int pruebaBanlist(){
		try {
			Cursor c = db.rawQuery("Select nombre, restriccion, observacion, fecha, tipo from Banlist " + "Where restriccion like ? "
					+ "Order by tipo", new String[] { "%%" });
			List<CartaBanlist> result = new LinkedList<CartaBanlist>();
			if (c.moveToFirst()) {
				while (true) {
					result.add(new CartaBanlist(c.getString(0) //nombre
							, c.getString(1) //restriccion
							, c.getString(2) //observacion
							, c.getString(3) //fecha
							, c.getInt(4))); //tipo
					if (!c.moveToNext())
						break;
				}
			}
			c.close();
			
			Log.d("ELDARIA", "CARTAS Consultadas: " + result.size());
			return result.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return 0;
	}

	
	/**
	 * Obtiene las cartas de la banlist
	 * 
	 * @param filtro
	 *            : filtro para la restriccion de las cartas (like en la consulta a la BD)
	 * @return list<String> lista de nombres que coinciden
	 */

	public List<String> getBanlist(String filtro) {
		String filtro2 = "%" + filtro + "%";
		try {
			Cursor c = db.rawQuery("Select nombre from Banlist " + "Where restriccion like ? " + "Order by tipo",
					new String[] { filtro2 });
			List<String> result = new LinkedList<>();
			if (c.moveToFirst()) {
				while (true) {
					result.add(c.getString(0));

					if (!c.moveToNext())
						break;
				}
			}
			c.close();
			
			Log.d("ELDARIA", "CARTAS Consultadas: " + result.size());
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Permite obtener las listas cuyo ID coincide con el filtro.
	 * @param filtro
	 * @return
	 */
	public List<Lista> getListas(String filtro) {
		String filtro2 = "%" + filtro + "%";
		try {
			Cursor c = db.rawQuery("Select idLista, nombreLista, icono from Lista "
					+ "Where idLista like ? "
					+ "Order by idLista", new String[] { filtro2 });
			List<Lista> result = new LinkedList<>();
			if (c.moveToFirst()) {
				while (true) {
					result.add(new Lista(c.getInt(0) //idLista
							, c.getString(1) //nombreLista
							, c.getInt(2))); //icono
					if (!c.moveToNext())
						break;
				}
			}
			c.close();

			Log.d("ELDARIA", "Listas Consultadas: " + result.size());
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Permite obtener las url de las imagenes almacenadas.
	 * @return
	 */
	public List<String> getImages() {
		try {
			Cursor c = db.rawQuery("Select url from Images "
					+ "Order by url" ,null);
			List<String> result = new LinkedList<>();
			if (c.moveToFirst()) {
				while (true) {
					result.add(c.getString(0)); //url
					if (!c.moveToNext())
						break;
				}
			}
			c.close();

			Log.d("ELDARIA", "Imagenes Consultadas: " + result.size());
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Permite obtener nombre, expansion, precio e imagen de las cartas de la lista.
	 * @param filtro
	 * @return
	 */
	public List<Item> getItems(String filtro) {
		try {
			Cursor c = db.rawQuery("Select idItem, nombre, expansion, precio, imagen, cantidad, idLista, link from Item "
					+ "Where idLista = ? "
					+ "Order by idItem", new String[] { filtro });
			List<Item> result = new LinkedList<>();
			if (c.moveToFirst()) {
				while (true) {
					result.add(new Item(c.getInt(0) //idItem
							, c.getString(1) //nombre
							, c.getString(2) //expansion
							, c.getString(3) //precio
							, c.getString(4) //imagen
							, c.getInt(5) //cantidad
							, c.getInt(6) //idLista
							, c.getString(7))); //link
					if (!c.moveToNext())
						break;
				}
			}
			c.close();

			Log.d("ELDARIA", "CARTAS Consultadas: " + result.size());
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Permite obtener cartas de la lista reduciendo las opciones a una sola.
	 * @param filtro
	 * @return
	 */
	public Item getItemFromLista(String filtro, String idLista) {
		String filtroNombre = "%" + filtro + "%";

			Cursor c = db.rawQuery("Select idItem, nombre, expansion, precio, imagen, cantidad, idLista, link from Item "
					+ "Where nombre like ? and idLista = ?"
					+ "Order by idItem", new String[] { filtroNombre, idLista });
			
			try {
				if (c.moveToFirst()) {
					return new Item(c.getInt(0) //idItem
							, c.getString(1) //nombre
							, c.getString(2) //expansion
							, c.getString(3) //precio
							, c.getString(4) //imagen
							, c.getInt(5) //cantidad
							, c.getInt(6)
							,c.getString(7));
				}
			} finally {
				c.close();
			}
		
		return null;
	}
	
	/**
	 * Permite obtener una lista filtrando por su nombre
	 * @param nombreLista
	 * @return
	 */
	public Lista getLista(String nombreLista){
		String filtroLista= "%" + nombreLista + "%";

		Cursor c = db.rawQuery("Select idLista, nombreLista, icono from Lista "
				+ "Where nombreLista like ?"
				+ "Order by idLista", new String[] { filtroLista });

		try {
			if (c.moveToFirst()) {
				return new Lista(c.getInt(0) //ID
						, c.getString(1) //nombre
						, c.getInt(2));
			}
		} finally {
			c.close();
		}

		return null;
	}

	public Lista getListaByID(String idLista){
		Cursor c = db.rawQuery("Select idLista, nombreLista, icono from Lista "
				+ "Where idLista = ?"
				+ "Order by idLista", new String[] { idLista });

		try {
			if (c.moveToFirst()) {
				return new Lista(c.getInt(0) //ID
						, c.getString(1) //nombre
						, c.getInt(2)
				);
			}
		} finally {
			c.close();
		}

		return null;
	}
	/**
	 * Permite modificar la cantidad de una carta
	 */
	public void updateItemLista(String nombre, int cantidad, int lista) {
		// query para actualizar un registro
		String sql = "UPDATE Item SET cantidad=?" + " where nombre=? and idLista=?";
		db.execSQL(sql, new Object[] { cantidad, nombre, lista });
	}

	public void updateItemPrice(String nombre, String precio, int lista) {
		// query para actualizar un registro
		String sql = "UPDATE Item SET precio=?" + " where nombre=? and idLista=?";
		db.execSQL(sql, new Object[] { precio, nombre, lista });
	}

	public void updateItemCant(String nombre, String cantidad, int lista) {
		// query para actualizar un registro
		String sql = "UPDATE Item SET cantidad=?" + " where nombre=? and idLista=?";
		db.execSQL(sql, new Object[] { cantidad, nombre, lista });
	}

	public void updateNombreLista(String nombreLista, int idLista) {
		// query para actualizar un registro
		String sql = "UPDATE Lista SET nombreLista=?" + " where idLista=?";
		db.execSQL(sql, new Object[] { nombreLista, idLista });
	}

	public void borrarDeLista(String nombre, int lista){
		String sql = "delete from Item where nombre=? " + " and idLista=?";
		db.execSQL(sql, new Object[] { nombre, lista });
	}

	public void borrarImagenes(){
		String sql = "delete from Images";
		db.execSQL(sql);
	}

	public void vaciarLista(int lista){
		String sql = "delete from Item where idLista='" + lista + "'";
		db.execSQL(sql);
	}

	public void eliminarLista(int lista){
		String sql = "delete from Lista where idLista='" + lista + "'";
		db.execSQL(sql);
	}

	// ///////////////////////////////////////////////
	// METODOS PRIVADOS TRANSVERSALES A LA CRUD
	// ///////////////////////////////////////////////

	/**
	 * Permite borrar todos los registros de una tabla
	 * 
	 * @return String indicando el resultado
	 */
	private String borrarTabla(String table, boolean begin, boolean end) {
		String result;
		try {
			if (begin) {
				db.beginTransaction();
			}
			db.delete(table, null, null);
			if (end) {
				db.setTransactionSuccessful();
			}
			result = MENSAJE_OK;
		} catch (Exception e) {
			result = "ERROR " + e.getMessage();
		} finally {
			if (end) {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Permite almacenar en la tabla el ContentValues que llega por
	 * ContentValues
	 * 
	 * @param table
	 *            Tabla donde se van a almacenar
	 * @param cv
	 *            ContentValues que tiene la informacion a almacenar
	 * @param begin
	 *            indica si se debe ejecutar db.beginTransaction
	 * @param end
	 *            indica si se debe ejecutar db.endTransaction
	 * 
	 * @return Mensaje que indica el resultado
	 */
	private String insertar(String table, ContentValues cv, boolean begin, boolean end) {
		String result;
		try {
			if (begin) {
				db.beginTransaction();
			}
			db.insert(table, null, cv);
			if (end) {
				db.setTransactionSuccessful();
			}
			result = MENSAJE_OK;
		} catch (Exception e) {
			result = "ERROR " + e.getMessage();
		} finally {
			if (end) {
				db.endTransaction();
			}
		}
		return result;
	}


	/*
	 * Setters y getters
	 */

	public SQLiteDatabase getDb() {
		return db;
	}

	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}

}
