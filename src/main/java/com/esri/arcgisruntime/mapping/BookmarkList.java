/*
 * Exposes a map's bookmarks as a ListenableList by forwarding each List method and each listener
 * method to a ListenableListImpl built over a CoreVector. The class holds no state beyond that
 * delegate, so contents, ordering, bounds checks and change notification all come from the
 * delegate and the vector behind it.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Provides access to the bookmarks in a map.
 */
public final class BookmarkList implements ListenableList<Bookmark> {
  /**
   * The only field; every operation below reads or writes through it, so swapping or bypassing it
   * would separate this list from the bookmarks it reports.
   */
  private final ListenableListImpl<Bookmark> mListenableListImpl;

  /**
   * Package-private, so lists are created only by code in this package that already holds the core
   * vector of bookmarks; the list passes itself to the delegate along with that vector.
   */
  BookmarkList(CoreVector coreVector) {
    mListenableListImpl = new ListenableListImpl<>(this, coreVector);
  }

  /**
   * Index-based insertion adds no range check of its own; an out-of-range index is handled however
   * the delegate handles it.
   */
  @Override
  public void add(int index, Bookmark bookmark) {
    mListenableListImpl.add(index, bookmark);
  }

  @Override
  public boolean add(Bookmark bookmark) {
    return mListenableListImpl.add(bookmark);
  }

  @Override
  public boolean addAll(int index, Collection<? extends Bookmark> collection) {
    return mListenableListImpl.addAll(index, collection);
  }

  @Override
  public boolean addAll(Collection<? extends Bookmark> collection) {
    return mListenableListImpl.addAll(collection);
  }

  @Override
  public void clear() {
    mListenableListImpl.clear();
  }

  @Override
  public boolean contains(Object object) {
    return mListenableListImpl.contains(object);
  }

  @Override
  public boolean containsAll(Collection<?> collection) {
    return mListenableListImpl.containsAll(collection);
  }

  @Override
  public Bookmark get(int index) {
    return mListenableListImpl.get(index);
  }

  @Override
  public int indexOf(Object object) {
    return mListenableListImpl.indexOf(object);
  }

  @Override
  public boolean isEmpty() {
    return mListenableListImpl.isEmpty();
  }

  @Override
  public Iterator<Bookmark> iterator() {
    return mListenableListImpl.iterator();
  }

  @Override
  public int lastIndexOf(Object object) {
    return mListenableListImpl.lastIndexOf(object);
  }

  @Override
  public ListIterator<Bookmark> listIterator() {
    return mListenableListImpl.listIterator();
  }

  @Override
  public ListIterator<Bookmark> listIterator(int index) {
    return mListenableListImpl.listIterator(index);
  }

  /**
   * Both remove overloads differ by parameter type: an int argument removes by position, while a
   * Bookmark argument resolves to the Object overload and removes by match.
   */
  @Override
  public Bookmark remove(int index) {
    return mListenableListImpl.remove(index);
  }

  @Override
  public boolean remove(Object object) {
    return mListenableListImpl.remove(object);
  }

  @Override
  public boolean removeAll(Collection<?> collection) {
    return mListenableListImpl.removeAll(collection);
  }

  @Override
  public boolean retainAll(Collection<?> collection) {
    return mListenableListImpl.retainAll(collection);
  }

  @Override
  public Bookmark set(int index, Bookmark object) {
    return mListenableListImpl.set(index, object);
  }

  @Override
  public int size() {
    return mListenableListImpl.size();
  }

  @Override
  public List<Bookmark> subList(int start, int end) {
    return mListenableListImpl.subList(start, end);
  }

  @Override
  public Object[] toArray() {
    return mListenableListImpl.toArray();
  }

  @Override
  public <T> T[] toArray(T[] array) {
    return mListenableListImpl.toArray(array);
  }

  /**
   * Adds the specified listener to receive list events.
   * 
   * @param listener the listener
   */
  @Override
  public void addListChangedListener(ListChangedListener<Bookmark> listener) {
    // Listeners are kept by the delegate, so they observe changes made through any method of this
    // list.
    mListenableListImpl.addListChangedListener(listener);
  }

  /**
   * Removes the specified list event listener.
   * 
   * @param listener the listener
   * @return true if the listener was present and removed
   */
  @Override
  public boolean removeListChangedListener(ListChangedListener<Bookmark> listener) {
    return mListenableListImpl.removeListChangedListener(listener);
  }
}
