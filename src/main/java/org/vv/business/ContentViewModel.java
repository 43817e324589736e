/*
 * Holds the poem on display, the text-size mode and the pinyin flag as LiveData that views can
 * observe. Every setter posts its value, which is applied later on the main thread, so a getter
 * called right after a setter may still return the old value.
 */
package org.vv.business;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.vv.vo.Poem;

public class ContentViewModel extends ViewModel {
    private MutableLiveData<Poem> poemMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> textSizeMutableLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> pyMutableLiveData = new MutableLiveData<>();


    public MutableLiveData<Integer> getTextSizeMutableLiveData() {
        return textSizeMutableLiveData;
    }

    public void setTextSizeMode(Integer size) {
        textSizeMutableLiveData.postValue(size);
    }

    /**
     * Falls back to TEXT_SIZE_NORMAL until a size has been posted.
     */
    public int getTextSizeMode(){
        if(textSizeMutableLiveData.getValue() != null) {
            return textSizeMutableLiveData.getValue();
        }else{
            return Commons.TEXT_SIZE_NORMAL;
        }
    }


    public Poem getPoem(){
        return getPoemMutableLiveData().getValue();
    }
    public void setPoem(Poem poem) {
        poemMutableLiveData.postValue(poem);
    }

    public MutableLiveData<Poem> getPoemMutableLiveData() {
        return poemMutableLiveData;
    }

    public boolean getPYMode(){
        Boolean value = pyMutableLiveData.getValue();
        if(value != null) {
            return value;
        }else{
            return false;
        }
    }

    public MutableLiveData<Boolean> getPyMutableLiveData() {
        return pyMutableLiveData;
    }

    public void setShowPY(Boolean showPY) {
        pyMutableLiveData.postValue(showPY);
    }

    /**
     * Does nothing before any flag has been set; two calls made before a post lands both read the
     * same value and post the same result.
     */
    public void switchShowPY() {
        Boolean b = pyMutableLiveData.getValue();
        if(b != null){
            pyMutableLiveData.postValue(!b);
        }
    }
}
