/*
 * Keeps FigObserver listeners in a list and calls update on each one, in the order they were
 * added, whenever notifyObservers runs.
 */
package velvolia;

import java.util.ArrayList;

public class FigNotifier {
    private ArrayList<FigObserver> observers = new ArrayList<FigObserver>();

    public void addObserver(FigObserver ob){
        observers.add(ob);
    }

    public void deleteObserver(FigObserver ob){
        observers.remove(ob);
    }

    public void notifyObservers(){
        for (FigObserver ob : observers){
            ob.update();
        }
    }
}
