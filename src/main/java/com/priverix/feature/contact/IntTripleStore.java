package com.priverix.feature.contact;

import java.util.ArrayList;

public class IntTripleStore {
    private int capacity;
    /**
     * Each instance keeps its own triples, so indexes count within one layout.
     */
    private ArrayList triples = new ArrayList();

    public IntTripleStore(int length) {
        capacity = length;
    }

    public void add(int first, int second, int third) {
        triples.add(new int[]{first, second, third});
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    public int getFirst(int index) {
        return ((int[]) triples.get(index))[0];
    }

    public int getSecond(int index) {
        return ((int[]) triples.get(index))[1];
    }

    public int getThird(int index) {
        return ((int[]) triples.get(index))[2];
    }

    public int getCapacity() {
        return capacity;
    }

    public ArrayList getTriples() {
        return triples;
    }


}
