package com.netease.avg.a13.util;

/**
 * Saves a picture given by URL into the gallery; the same as AlbumSaver, under the name the
 * picture viewer uses.
 */
public class ImageSaver extends AlbumSaver {
}
