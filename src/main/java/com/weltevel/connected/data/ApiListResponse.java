/*
 * Envelope for a list answer: success flag, Model array and creation date string.
 */
package com.weltevel.connected.data;

public class ApiListResponse<Model>
{
    public boolean Status;
    public Model[] Data;
    public String CreatedDate;
}
