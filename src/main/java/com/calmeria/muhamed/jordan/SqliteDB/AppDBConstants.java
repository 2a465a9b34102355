/*
 * Names the SQLite database file and its schema version, and the table and column names of two
 * tables, provinces and favourites. It also holds the CREATE TABLE IF NOT EXISTS statements built
 * from those names, which AppDataBase runs when the database is first created.
 */
package com.calmeria.muhamed.jordan.SqliteDB;

public class AppDBConstants {
    public static final String DATABASE_NAME = "jordanbase.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade for databases already
     * created at a lower version.
     */
    public static final int DATABASE_VERSION = 1;


    //provinces table names
    public static final String PROVINCES_TABLE = "provinces";
    /**
     * Autoincrement row key, kept separate from province_id, which holds the province's own id.
     */
    public static final String PROVINCES_TABLE_ID = "_id";
    public static final String PROVINCE_ID = "province_id";
    public static final String PROVINCE_EN_NAME = "province_name_en";
    public static final String PROVINCE_NAME = "province_name";


    //favourite table
    public static final String FAVOURITE_TABLE = "favourites";
    /**
     * Autoincrement row key; favourites are matched and deleted by place_id, not by this column.
     */
    public static final String FAV_ID ="_id";
    public static final String FAV_PLACE_ID = "place_id";
    public static final String FAV_PLACE_NAME = "place_name";
    /**
     * Declared INTEGER in the favourites table even though its name reads like text;
     * GetAllFavourite reads it back with getInt.
     */
    public static final String FAV_PROVINCE = "place_province";
    public static final String FAVE_ABOUT_PLACE = "about_place";
    public static final String FAVE_PLACE_IMAGE = "place_image";

    //create provinces table

  public static final String CREATE_PROVINCES_TABLE =" CREATE TABLE IF NOT EXISTS " + PROVINCES_TABLE + " ( "+
          PROVINCES_TABLE_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
          PROVINCE_ID +" INTEGER, " +
          PROVINCE_EN_NAME +" TEXT, " +
          PROVINCE_NAME + " TEXT);";

  //create favorites table
    public static final String CREATE_FAV_TAABLE =" CREATE TABLE IF NOT EXISTS " + FAVOURITE_TABLE + " ( "+
            FAV_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FAV_PLACE_ID +" INTEGER, " +
            FAV_PLACE_NAME +" TEXT, " +
            FAV_PROVINCE + " INTEGER, " +
            FAVE_ABOUT_PLACE + " TEXT, " +
            FAVE_PLACE_IMAGE + " TEXT);";
}
