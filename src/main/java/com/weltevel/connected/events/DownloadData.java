package com.weltevel.connected.events;

/**
 * Event that indicates that new data should be downloaded
 *
 */
public class DownloadData {
}
