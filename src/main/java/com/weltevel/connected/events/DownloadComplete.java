package com.weltevel.connected.events;

/**
 * General event used for indicating that a download has been completed
 *
 */
public class DownloadComplete {
}
