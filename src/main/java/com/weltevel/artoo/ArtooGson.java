/*
 * Builds a Gson that reads MySQL-style date strings into Date and takes numbers or words as
 * booleans. The date reader returns null for JSON null, for empty strings, for zero dates and for
 * text it cannot parse. The boolean reader makes JSON null false and any positive integer true.
 */
package com.weltevel.artoo;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;

public class ArtooGson {

    private static final String TAG = "ARTOO_DATE";

    /**
     * A new Gson is built on each call; the boolean adapter is registered for both Boolean and
     * boolean.
     */
    public Gson get() {
        GsonBuilder gson = new GsonBuilder();

        gson.registerTypeAdapter(Date.class, new MySqlDateDeserializer());
        gson.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
        gson.registerTypeAdapter(boolean.class, new BooleanDeserializer());

        return gson.create();
    }

    private class MySqlDateDeserializer implements JsonDeserializer<Date> {

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            DateTime dateTime;
            Date date = null;

            if(!json.isJsonNull()) {
                String strDate = json.getAsJsonPrimitive().getAsString();
                // Empty strings and the all-zero date and datetime give null instead of a parse
                // error.
                if(!strDate.isEmpty() && !strDate.equals("0000-00-00") && !strDate.equals("0000-00-00 00:00:00")) {

                    // Try to parse
                    try {
                        // Swapping the space for T turns YYYY-MM-DD hh:mm:ss into an ISO datetime;
                        // with no zone given, Joda uses the default zone.
                        dateTime = new DateTime(strDate.replace(' ','T'));
                    } catch(IllegalArgumentException ex) {
                        Log.e(TAG, "DateTime could not be parsed: " + strDate);
                        return date;
                    }



                    date = dateTime.toDate();
                }
            }

            return date;

        }
    }

    private class BooleanDeserializer implements JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) {
            Boolean bool;
            if (je.isJsonNull())
            {
                bool = false;
            }
            else
            {
                String jst = je.getAsJsonPrimitive().getAsString();
                try {
                    bool = Integer.parseInt(jst) > 0;
                } catch (NumberFormatException e) {
                    bool = Boolean.parseBoolean(jst);
                }
            }
            return bool;
        }
    }
}
