/*
 * Slices a Collection or array into fixed-size pages numbered from 1, in source order or counted
 * back from the last element. Every getPage and getPageDesc overload checks pageNo and hands off
 * to one of two three-argument getPage methods. Each of those computes a start/end window, clamps
 * it to the element count and copies that range into a new list. getTotalPage and getStartIndex
 * use the same page size, so their counts and offsets match the pages returned.
 */
package com.cyvolio.httptool.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 分页工具
 */
public class Pager {
    /**
     * Demo over the values 0..998 with page size 8: descending page 1 prints 998 down to 991,
     * descending page 125 prints 6 down to 0, ascending page 125 prints 992..998, and totalPage is
     * 125.
     */
    public static void main(String[] args) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i< 999; i++) {
            list.add(i);
        }

        Pager p = new Pager(8);
        System.out.println("倒序");
        for (Integer i : p.getPageDesc(1, list)) {
            System.out.print(i + " ");
        }

        System.out.println();
        for (Integer i : p.getPageDesc(2, list)) {
            System.out.print(i + " ");
        }

        System.out.println();
        for (Integer i : p.getPageDesc(125, list)) {
            System.out.print(i + " ");
        }

        System.out.println();
        System.out.println("顺序");
        for (Integer i : p.getPage(1, list)) {
            System.out.print(i + " ");
        }

        System.out.println();
        for (Integer i : p.getPage(2, list)) {
            System.out.print(i + " ");
        }

        System.out.println();
        for (Integer i : p.getPage(3, list)) {
            System.out.print(i + " ");
        }

        System.out.println();
        for (Integer i : p.getPage(125, list)) {
            System.out.print(i + " ");
        }

        System.out.println();
        System.out.println("totalPage:" + p.getTotalPage(list));
    }

    /**
     * 页大小，每页元素个数
     */
    private int pageSize;

    /**
     * 构造器
     * 
     * @param pageSize 页大小，每页元素个数
     */
    public Pager(int pageSize) {
        this.pageSize = pageSize;
        // A positive size is required because getTotalPage divides by it and a size of zero would
        // make every page empty.
        if (pageSize <= 0) {
            throw new IllegalArgumentException("pageSize must be positive:" + pageSize);
        }
    }

    /**
     * 分页
     */
    public <T> List<T> getPage(int pageNo, Collection<T> list) {
        if (pageNo <= 0) {
            throw new IllegalArgumentException("pageNo must be positive:" + pageNo);
        }
        return getPage(pageNo, list, false);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getPage(int pageNo, Collection<T> list, boolean desc) {
        if (pageNo <= 0) {
            throw new IllegalArgumentException("pageNo must be positive:" + pageNo);
        }

        int totalCount = getTotalCount(list);
        // The window for page n is [(n-1)*pageSize, n*pageSize), with end clamped to the count;
        // for 999 items at size 8, page 125 gives start 992 and end 999.
        int start = (pageNo - 1) * pageSize;
        int end = start + pageSize;
        if (end > totalCount) {
            end = totalCount;
        }

        // Pages past the end return an empty list. When start equals end, as on page 3 of 16 items
        // at size 8, the code falls through and returns an empty ArrayList.
        if (start > end) {
            return Collections.EMPTY_LIST;
        }

        // Lists are read by index; any other Collection is walked with its iterator, counting
        // positions from 0.
        boolean isList = list instanceof List<?>;
        int realSize = end - start;
        List<T> pagerList = new ArrayList<T>(realSize);
        // Descending mirrors the window from the back: start becomes the highest index and end the
        // lowest, so page 1 of 999 items reads indices 998 down to 991.
        if (desc) {
            end = totalCount - end;
            start = totalCount - start - 1;
            if (isList) {
                for (int i = start; i >= end; i--) {
                    pagerList.add(((List<T>)list).get(i));
                }
            } else {
                // The iterator only moves forward, so it collects the mirrored indices end..start
                // in ascending order and stops past start; the reverse below then restores
                // descending order.
                Iterator<T> iter = list.iterator();
                T tmp = null;
                for (int i = 0; iter.hasNext(); i++) {
                    tmp = iter.next();
                    if (i >= end) {
                        if (i > start) {
                            break;
                        }
                        pagerList.add(tmp);
                    }

                }
                Collections.reverse(pagerList);
            }
        } else {
            if (isList) {
                for (int i = start; i < end; i++) {
                    pagerList.add(((List<T>)list).get(i));
                }
            } else {
                // Elements before start are skipped and the loop stops at end, so the iterator is
                // not read beyond the page.
                Iterator<T> iter = list.iterator();
                T tmp = null;
                for (int i = 0; iter.hasNext(); i++) {
                    tmp = iter.next();
                    if (i >= start) {
                        if (i >= end) {
                            break;
                        }
                        pagerList.add(tmp);
                    }

                }
            }
        }

        return pagerList;
    }

    /**
     * 分页
     */
    public <T> List<T> getPage(int pageNo, T[] array) {
        if (pageNo <= 0) {
            throw new IllegalArgumentException("pageNo must be positive:" + pageNo);
        }
        return getPage(pageNo, array, false);
    }

    /**
     * Same window and mirroring as the Collection version, reading the array by index.
     */
    public <T> List<T> getPage(int pageNo, T[] array, boolean desc) {
        if (pageNo <= 0) {
            throw new IllegalArgumentException("pageNo must be positive:" + pageNo);
        }

        int totalCount = getTotalCount(array);
        int start = (pageNo - 1) * pageSize;
        int end = start + pageSize;
        if (end > totalCount) {
            end = totalCount;
        }

        if (start > end) {
            return Collections.emptyList();
        }

        List<T> pagerList = new ArrayList<T>(end - start);
        if (desc) {
            end = totalCount - end;
            start = totalCount - start - 1;
            for (int i = start; i >= end; i--) {
                pagerList.add(array[i]);
            }
        } else {
            for (int i = start; i < end; i++) {
                pagerList.add(array[i]);
            }
        }

        return pagerList;
    }

    /**
     * 分页(倒序页码)
     */
    public <T> List<T> getPageDesc(int pageNo, Collection<T> list) {
        if (pageNo <= 0) {
            throw new IllegalArgumentException("pageNo must be positive:" + pageNo);
        }
        return getPage(pageNo, list, true);
    }

    public <T> List<T> getPageDesc(int pageNo, T[] array) {
        if (pageNo <= 0) {
            throw new IllegalArgumentException("pageNo must be positive:" + pageNo);
        }
        return getPage(pageNo, array, true);
    }

    public int getTotalCount(Collection<?> list) {
        return list.size();
    }

    public int getTotalCount(Object[] array) {
        return array.length;
    }

    /**
     * An empty source still counts as one page; otherwise this is a ceiling division, e.g. 999
     * items at size 8 give 124 full pages plus one partial, so 125.
     */
    public int getTotalPage(int totalCount) {
        if (totalCount == 0) {
            return 1;
        }

        int r = totalCount / pageSize;
        return totalCount % pageSize > 0 ? r + 1 : r;
    }

    public int getTotalPage(Collection<?> list) {
        return getTotalPage(getTotalCount(list));
    }

    public int getTotalPage(Object[] array) {
        return getTotalPage(getTotalCount(array));
    }

    /**
     * 得到从起始下标，即偏移量
     */
    public int getStartIndex(int pageNo) {
        // Returns the same offset getPage uses as its window start, e.g. page 3 at size 8 gives
        // 16.
        if (pageNo <= 0) {
            throw new IllegalArgumentException("pageNo must be positive:" + pageNo);
        }

        return (pageNo - 1) * pageSize;
    }

    // ########## getter ##########

    public int getPageSize() {
        return pageSize;
    }
}
