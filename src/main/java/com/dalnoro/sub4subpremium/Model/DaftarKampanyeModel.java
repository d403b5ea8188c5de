/*
 * Holds one campaign for DaftarKampanyeAdapter, with every field as a string. get_sub is the
 * ordered subscriber count and current_sub the count reached. The adapter parses both as integers
 * and divides by get_sub, so both must be numeric and get_sub nonzero.
 */
package com.dalnoro.sub4subpremium.Model;

/**
 * One of the channel's campaigns, as listed in KampanyeBaru.
 */
public class DaftarKampanyeModel {
    private String id_kampanye;
    private String judul;
    private String get_sub;
    private String current_sub;
    private String aktif;

    public String getId_kampanye() {
        return id_kampanye;
    }

    public void setId_kampanye(String id_kampanye) {
        this.id_kampanye = id_kampanye;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getGet_sub() {
        return get_sub;
    }

    public void setGet_sub(String get_sub) {
        this.get_sub = get_sub;
    }

    public String getCurrent_sub() {
        return current_sub;
    }

    public void setCurrent_sub(String current_sub) {
        this.current_sub = current_sub;
    }

    public String getAktif() {
        return aktif;
    }

    public void setAktif(String aktif) {
        this.aktif = aktif;
    }
}
