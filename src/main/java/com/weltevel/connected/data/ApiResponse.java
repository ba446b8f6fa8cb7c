/*
 * Envelope for a single answer; Gson parses it during device registration.
 */
package com.weltevel.connected.data;

public class ApiResponse<Model>
{
    public boolean Status;
    public Model Data;
    public String CreatedDate;
}
