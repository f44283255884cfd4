/*
 * Maps one stored link record onto a LitePal table: each public field becomes a column, and the
 * record is saved and queried through the inherited DataSupport methods.
 */
package com.pelvitec.jjvods.db;

import org.litepal.crud.DataSupport;

public class LinkInfo extends DataSupport {
    public String fileUrl;
    public String fileMagnet;
    public String name;
    public String extension;
    public long length;
    public String fileName;
    public String fileSize;
    public String dataTime;
    public String info_hash;
    public String create_time;
    public String category;
}
