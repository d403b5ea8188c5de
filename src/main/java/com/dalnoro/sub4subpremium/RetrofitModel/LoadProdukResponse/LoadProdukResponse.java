package com.dalnoro.sub4subpremium.RetrofitModel.LoadProdukResponse;

/**
 * The coin packages on sale; jml is how many of a package can be bought, data.id its product id.
 */
public class LoadProdukResponse {
    private Produk c1000;
    private Produk c2000;
    private Produk c5000;
    private Produk c10000;

    public Produk getC1000() {
        return c1000;
    }

    public Produk getC2000() {
        return c2000;
    }

    public Produk getC5000() {
        return c5000;
    }

    public Produk getC10000() {
        return c10000;
    }

    public static class Produk {
        private int jml;
        private Data data;

        public int getJml() {
            return jml;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
