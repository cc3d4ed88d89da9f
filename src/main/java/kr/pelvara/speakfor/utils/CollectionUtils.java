/*
 * Null-tolerant list helpers driven by RxJava function objects. A null list acts as an empty one,
 * so the lookup gives null, mapping and filtering give a new empty list, and iteration does
 * nothing.
 */
package kr.pelvara.speakfor.utils;

import com.google.common.collect.Lists;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class CollectionUtils {
	public static boolean isEmpty(List list) {
		return (list == null || list.size() == 0);
	}

	public static boolean isNotEmpty(List list) {
		return !isEmpty(list);
	}

	/**
	 * Stops at the first element the predicate accepts; a null result means either no match or a
	 * matching null element.
	 */
	public static <E> E selectFirst(List<E> list, Func1<E, Boolean> predicate) {
		if (!isEmpty(list)) {
			for (E e : list) {
				if (predicate.call(e)) {
					return e;
				}
			}
		}
		return null;
	}

	public static <E, R> List<R> extract(List<E> list, Func1<E, R> function) {
		List<R> result = Lists.newArrayList();
		if (!isEmpty(list)) {
			for (E e : list) {
				result.add(function.call(e));
			}
		}
		return result;
	}

	public static <E> List<E> filter(List<E> list, Func1<E, Boolean> predicate) {
		List<E> result = Lists.newArrayList();
		if (!isEmpty(list)) {
			for (E e : list) {
				if (predicate.call(e)) {
					result.add(e);
				}
			}
		}
		return result;
	}

	public static <E> void foreach(List<E> list, Action1<E> function) {
		if (!isEmpty(list)) {
			for (E e : list) {
				function.call(e);
			}
		}
	}

}
