/*
 * Creates and migrates the app's local SQLite schema through Android's SQLiteOpenHelper, and hands
 * out one shared writable database. getInstance builds the helper once; onCreate reuses onUpgrade
 * from version 0, so a new install and an upgrade walk the same chain of steps. onUpgrade recurses
 * one version at a time. Each step calls a buildSqlsVer_N method, which drops its tables right
 * away and fills the shared sqls array with CREATE statements, and then ejecutarSqls runs that
 * array. Because the next builder overwrites sqls, ejecutarSqls must run after each builder.
 */
package co.EldaRia.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Clase que administra la creacion y actualizacion
 * de la base de datos local
 *
 */
public class Database extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "dbYugiprices";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version, so a
	 * matching case and buildSqlsVer method must exist for the new number.
	 */
	private static final int DATABASE_VERSION = 5;

	private static Database sInstance;
	/**
	 * Holds the CREATE statements of the current step, written by a buildSqlsVer method and read
	 * by ejecutarSqls.
	 */
	String[] sqls;

	private Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static SQLiteDatabase getInstance(Context context) {
		if (sInstance == null) {
			Log.d("yugipricesdb", "creando nueva instancia de la Database");
			// Keeping the application context stops the shared helper from holding on to a
			// short-lived caller context.
			sInstance = new Database(context.getApplicationContext());
		} else {
			Log.d("yugipricesdb", "instancia de la Database ya existia");
		}

		// Every call returns the writable database of the one helper, so every caller shares the
		// same connection.
		return sInstance.getWritableDatabase();
	}

	/*
	 * Llamado al crear la base de datos. En este metodo debemos crear las
	 * tablas necesarias para nuestro modelo de datos
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Starting from 0 runs every step from 1 up to DATABASE_VERSION, so a fresh database gets
		// the same tables as an upgraded one.
		onUpgrade(db, 0, DATABASE_VERSION);
	}

	/*
	 * Este metodo se invoca si hacemos un cambio en el numero de la version de
	 * la base de datos, permite actualizar y modificar la estructura para
	 * nuevas versiones de la aplicacion. Para eliminar la base de datos o
	 * alguna tabla podemos usar sentencias como: db.execSQL(DROP TABLE
	 * _nombretabla) y luego crearla de nuevo.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("yugipricesdb", "Actualizando DB. Version Anterior: " + oldVersion + " Version Nueva: " + newVersion);
		// Only true when both versions are 0; onCreate passes 0 and 5, so it takes the else
		// branch.
		if (oldVersion == newVersion && oldVersion == 0) {
			buildSqlsVer_1(db);
			ejecutarSqls(db);
		} else {
			// Applies the step for the version after oldVersion; for example, an upgrade from 4 to
			// 5 runs only buildSqlsVer_5, while onCreate runs steps 1 to 5 in order.
			switch (oldVersion + 1) {
				case 0:
					sqls = new String[0];
					break;
				case 1:
					buildSqlsVer_1(db);
					break;
				case 2:
					buildSqlsVer_2(db);
					break;
				case 3:
					buildSqlsVer_3(db);
					break;
				case 4:
					buildSqlsVer_4(db);
					break;
				case 5:
					buildSqlsVer_5(db);
					break;
				// Reached when oldVersion equals newVersion, for example (5, 5), so the last
				// recursive call runs no SQL and stops.
				default:
					sqls = new String[0];
					break;
			}

			ejecutarSqls(db);

			// Each call moves oldVersion up by one until it equals newVersion, which ends the
			// recursion.
			if (oldVersion != newVersion)
				onUpgrade(db, oldVersion + 1, newVersion);
		}
	}


	/**
	 * Mantiene la sentencia SQL por version
	 * @param dbImpl
	 */
	private void buildSqlsVer_1(SQLiteDatabase dbImpl){

		// The DROPs run at once, before any CREATE in sqls, so a repeated step starts from empty
		// tables and existing rows are lost.
		dbImpl.execSQL("DROP TABLE IF EXISTS Banlist");
		dbImpl.execSQL("DROP TABLE IF EXISTS Favoritos");
		dbImpl.execSQL("DROP TABLE IF EXISTS Lista");
		dbImpl.execSQL("DROP TABLE IF EXISTS Item");
		dbImpl.execSQL("DROP TABLE IF EXISTS Carrito");
		dbImpl.execSQL("DROP TABLE IF EXISTS Images");

		sqls = new String[5];
		sqls[0] =
				"CREATE TABLE Banlist (" +
						"nombre TEXT, " +
						"restriccion TEXT, " +
						"observacion TEXT, " +
						"fecha TEXT, " +
						"tipo INTEGER) ";
		sqls[1] =
				"CREATE TABLE Favoritos (" +
						"nombre TEXT, " +
						"expansion TEXT, " +
						"precio TEXT, " +
						"imagen TEXT) ";
		sqls[2] =
				"CREATE TABLE Lista (" +
						"idLista INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"nombreLista TEXT, " +
						"icono INTEGER) ";
		sqls[3] =
				"CREATE TABLE Item (" +
						"idItem INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"nombre TEXT, " +
						"expansion TEXT, " +
						"precio TEXT, " +
						"imagen TEXT, " +
						"cantidad INTEGER, " +
						"idLista INTEGER) ";
		sqls[4] =
				"CREATE TABLE Images (" +
						"url TEXT) ";
	}

	/**
	 * Unlike step 1, this step leaves Images in place and recreates only the other four tables.
	 */
	private void buildSqlsVer_2(SQLiteDatabase dbImpl){

		dbImpl.execSQL("DROP TABLE IF EXISTS Banlist");
		dbImpl.execSQL("DROP TABLE IF EXISTS Favoritos");
		dbImpl.execSQL("DROP TABLE IF EXISTS Lista");
		dbImpl.execSQL("DROP TABLE IF EXISTS Item");
		dbImpl.execSQL("DROP TABLE IF EXISTS Carrito");

		sqls = new String[4];
		sqls[0] =
				"CREATE TABLE Banlist (" +
						"nombre TEXT, " +
						"restriccion TEXT, " +
						"observacion TEXT, " +
						"fecha TEXT, " +
						"tipo INTEGER) ";
		sqls[1] =
				"CREATE TABLE Favoritos (" +
						"nombre TEXT, " +
						"expansion TEXT, " +
						"precio TEXT, " +
						"imagen TEXT) ";
		sqls[2] =
				"CREATE TABLE Lista (" +
						"idLista INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"nombreLista TEXT, " +
						"icono INTEGER) ";
		sqls[3] =
				"CREATE TABLE Item (" +
						"idItem INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"nombre TEXT, " +
						"expansion TEXT, " +
						"precio TEXT, " +
						"imagen TEXT, " +
						"cantidad INTEGER, " +
						"idLista INTEGER) ";
	}

	private void buildSqlsVer_3(SQLiteDatabase dbImpl){

		dbImpl.execSQL("DROP TABLE IF EXISTS Banlist");
		dbImpl.execSQL("DROP TABLE IF EXISTS Favoritos");
		dbImpl.execSQL("DROP TABLE IF EXISTS Lista");
		dbImpl.execSQL("DROP TABLE IF EXISTS Item");
		dbImpl.execSQL("DROP TABLE IF EXISTS Carrito");

		sqls = new String[4];
		sqls[0] =
				"CREATE TABLE Banlist (" +
						"nombre TEXT, " +
						"restriccion TEXT, " +
						"observacion TEXT, " +
						"fecha TEXT, " +
						"tipo INTEGER) ";
		sqls[1] =
				"CREATE TABLE Favoritos (" +
						"nombre TEXT, " +
						"expansion TEXT, " +
						"precio TEXT, " +
						"imagen TEXT) ";
		sqls[2] =
				"CREATE TABLE Lista (" +
						"idLista INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"nombreLista TEXT, " +
						"icono INTEGER) ";
		sqls[3] =
				"CREATE TABLE Item (" +
						"idItem INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"nombre TEXT, " +
						"expansion TEXT, " +
						"precio TEXT, " +
						"imagen TEXT, " +
						"cantidad INTEGER, " +
						"idLista INTEGER) ";
	}

	/**
	 * Lista is not dropped here, so saved lists survive this step while their items do not.
	 */
	private void buildSqlsVer_4(SQLiteDatabase dbImpl){

			dbImpl.execSQL("DROP TABLE IF EXISTS Banlist");
			dbImpl.execSQL("DROP TABLE IF EXISTS Favoritos");
			dbImpl.execSQL("DROP TABLE IF EXISTS Item");

			sqls = new String[3];
			sqls[0] =
					"CREATE TABLE Banlist (" +
							"nombre TEXT, " +
							"restriccion TEXT, " +
							"observacion TEXT, " +
							"fecha TEXT, " +
							"tipo INTEGER) ";
			sqls[1] =
					"CREATE TABLE Favoritos (" +
							"nombre TEXT, " +
							"expansion TEXT, " +
							"precio TEXT, " +
							"imagen TEXT) ";
			// Adds the link column that the Item query in Operaciones reads.
			sqls[2] =
					"CREATE TABLE Item (" +
							"idItem INTEGER PRIMARY KEY AUTOINCREMENT, " +
							"nombre TEXT, " +
							"expansion TEXT, " +
							"precio TEXT, " +
							"imagen TEXT, " +
							"cantidad INTEGER, " +
							"idLista INTEGER, " +
							"link TEXT) ";
	}

	/**
	 * Step 5 only recreates the Images table.
	 */
	private void buildSqlsVer_5(SQLiteDatabase dbImpl){
		dbImpl.execSQL("DROP TABLE IF EXISTS Images");

		sqls = new String[1];
		sqls[0] =
				"CREATE TABLE Images (" +
						"url TEXT) ";
	}

	/*
	 * Ejecuta las sentencias del arreglo sqls.
	 */
	private void ejecutarSqls(SQLiteDatabase dbImpl) {
		// Runs the statements in array order; if one throws, the ones after it do not run.
		for (String sql : sqls) {
			Log.d("yugipricesdb","SQL: " + sql);
			dbImpl.execSQL(sql);
		}
	}

}
