/*
 * An undirected graph on vertices 0 to vertexCount - 1, held in a symmetric boolean adjacency
 * matrix, that lists its maximal cliques. findAllCliques starts a recursive Bron–Kerbosch search
 * without pivoting, with every vertex as a candidate. A call with no candidates and no excluded
 * vertices records the current set as a clique and raises maxCliqueSize. addEdge resets
 * maxCliqueSize to -1, so it only reflects a search run after the last edge change.
 */
package de.weldetia.calendar.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Graph
{
    private int vertexCount;
    private boolean[][] adjacency;
    private int maxCliqueSize = -1;


    public Graph(int vertexCount)
    {
        this.vertexCount = vertexCount;
        adjacency = new boolean[vertexCount][vertexCount];
    }


    /**
     * R is the growing clique, P the vertices adjacent to all of R, X those already tried that
     * would also extend R; R is a maximal clique exactly when P and X are both empty, and is
     * copied when recorded because it is changed and restored below.
     */
    private List<List<Integer>> findCliques(Set<Integer> R, final Set<Integer> P, final Set<Integer> X)
    {
        List<List<Integer>> cliques = new ArrayList<>();
        if (P.isEmpty() && X.isEmpty())
        {
            cliques.add(new ArrayList<>(R));
            maxCliqueSize = Math.max(R.size(), maxCliqueSize);
        }

        // The loop walks P while removals go to the copy, so P is never changed during its own
        // iteration.
        Set<Integer> newP = new HashSet<>(P);

        for (int vertex : P)
        {
            Set<Integer> neighbors_vertex = getNeighbors(vertex);
            R.add(vertex);

            // Example: a triangle 0-1-2 plus edge 2-3 yields {0,1,2} and {2,3} with maxCliqueSize
            // 3; the branch {1,2} is not recorded because 0 is already in X.
            List<List<Integer>> cliquesList = findCliques(R, intersect(newP, neighbors_vertex), intersect(X, neighbors_vertex));

            cliques.addAll(cliquesList);

            R.remove(vertex);
            newP.remove(vertex);
            // Moving the vertex from candidates to excluded stops later branches from reporting
            // cliques that contain it again.
            X.add(vertex);
        }
        return cliques;
    }


    private Set<Integer> getNeighbors(int vertex)
    {
        Set<Integer> neighbors = new HashSet<>();
        for (int i = 0; i < vertexCount; i++)
        {
            if (hasEdge(vertex, i))
                neighbors.add(i);
        }
        return neighbors;
    }


    private <T> Set<T> intersect(Set<T> set1, Set<T> set2)
    {
        Set<T> newSet = new HashSet<>(set1);
        newSet.retainAll(set2);
        return newSet;
    }


    /**
     * Both directions are set so hasEdge is symmetric; indices outside 0 to vertexCount - 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    public void addEdge(int vertex1, int vertex2)
    {
        adjacency[vertex1][vertex2] = true;
        adjacency[vertex2][vertex1] = true;
        maxCliqueSize = -1;
    }


    public List<List<Integer>> findAllCliques()
    {
        // Without this check the search would record one empty clique for an empty graph.
        if (vertexCount == 0)
            return new ArrayList<>();

        Set<Integer> allVertices = new HashSet<>();
        for (int i = 0; i < vertexCount; i++)
            allVertices.add(i);

        return findCliques(new HashSet<>(), allVertices, new HashSet<>());
    }


    public boolean hasEdge(int vertex1, int vertex2)
    {
        return adjacency[vertex1][vertex2];
    }


    @NonNull
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Adjacency matrix:\n");
        for (boolean[] row : adjacency)
        {
            for (boolean e : row)
            {
                sb.append(e ? "1, " : "0, ");
            }
            // Swaps the comma of the row's trailing ", " for a line break.
            sb.replace(sb.length() - 2, sb.length() - 1, "\n");
        }
        return sb.toString();
    }
}
