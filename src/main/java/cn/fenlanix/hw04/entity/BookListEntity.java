package cn.fenlanix.hw04.entity;

import java.util.List;

/** The order state of the shelf's books. */
public class BookListEntity {
    public int status;
    public List<Order> data;

    public static class Order {
        public String bid;
        public String name;
        public int isorder;
    }
}
