/*
 * Converts a Call of any response type into the adapter's type T.
 */
package com.ralbedor.push.adapter;

public interface CallAdapter<T> {

    <R> T adapt(Call<R> call);
}
